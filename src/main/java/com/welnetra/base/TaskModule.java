/*
 * Base for a named module that owns a message loop and a worker pool and can sit under a parent
 * module. The full constructor first checks the name and registers the module in its parent's
 * children map. It then takes the loop and pool it is given, or builds new ones: a loop from
 * MessageLoopFactory with this module as its callback, and a ThreadPoolScheduler whose threads are
 * named after the module. send passes each event to the loop's sender.
 */
package com.welnetra.base;

import com.welnetra.base.collection.SparseBundle;
import com.welnetra.base.task.MessageSender;
import com.welnetra.base.task.TaskCallback;
import com.welnetra.base.task.TaskMarker;
import com.welnetra.base.task.loop.MessageLoop;
import com.welnetra.base.task.loop.MessageLoopFactory;
import com.welnetra.base.task.metrics.TaskLogger;
import com.welnetra.base.task.pool.ThreadPoolScheduler;
import com.welnetra.base.thread.ThreadFactories;
import com.welnetra.base.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class TaskModule implements TaskCallback, MessageSender, TaskMarker {
    /**
     * Keyed by child name; a later child with the same name replaces the earlier entry.
     */
    protected final Map<String, TaskModule> children;

    private final String name;
    private final MessageLoop loop;
    private final TaskMarker pool;

    private final TaskModule parent;

    private void registerChild(TaskModule m) {
        this.children.put(m.getName(), m);
    }

    public final String getName() {
        return name;
    }


    protected TaskModule(MessageLoop.MessageLoopType type,
                         String name,
                         TaskLogger taskLogger,
                         TaskModule parent) {
        // Uses a pool size of 20.
        this(type, name, taskLogger, parent, 20);
    }

    protected TaskModule(MessageLoop.MessageLoopType type,
                         String name,
                         TaskLogger taskLogger,
                         TaskModule parent,
                         int poolSize) {
        this(type, name, taskLogger, parent, poolSize, null, null);
    }

    TaskModule(MessageLoop.MessageLoopType type,
               String name,
               TaskLogger taskLogger,
               TaskModule parent,
               int poolSize,
               MessageLoop loop,
               TaskMarker pool) {

        this.children = new HashMap<>();

        // Rejects the name before the parent ever sees this module.
        if (StringUtil.isEmpty(name)) {
            throw new IllegalArgumentException("moduleName should not be null");
        }

        this.name = name;

        this.parent = parent;

        if (this.parent != null) {
            this.parent.registerChild(this);
        }

        if (loop != null) {
            this.loop = loop;
        } else {
            this.loop = MessageLoopFactory.create(type, name, this, taskLogger);
        }


        if (pool != null) {
            this.pool = pool;
        } else {
            // Thread names come from the module name; a module called "net" gets the factory name
            // "net-worker".
            this.pool = new ThreadPoolScheduler(poolSize,
                    ThreadFactories.newNamedFactory(name + "-worker", false));
        }
    }

    /**
     * Returns whatever the loop's sender reports for this event.
     */
    @Override
    public final boolean send(int event, SparseBundle args) {
        return this.loop.getSender().send(event, args);
    }


}
