/*
 * Logs the milliseconds between steps of a task under a tag. A tracer is either created directly
 * or shared by name.
 */
package us.renbenix.common.debug;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.common.log.L;

/**
 * Timing tracer: start(), then mark(step) logs the time since the last mark, end() the total.
 */
public class DebugHelper {

    /**
     * Entries are never removed, so each name keeps one tracer for the life of the process.
     */
    private static final Map<String, DebugHelper> sInstances = new HashMap<>();

    private final String mName;
    private long mStartTime;
    private long mLastTime;

    public DebugHelper(String name) {
        mName = name;
    }

    /**
     * One shared tracer per name, so the marks of one task may sit in several methods.
     */
    public static synchronized DebugHelper gInstance(String name) {
        DebugHelper helper = sInstances.get(name);
        if (helper == null) {
            helper = new DebugHelper(name);
            sInstances.put(name, helper);
        }
        return helper;
    }

    /**
     * Must run before mark or end; otherwise both measure from time 0.
     */
    public void start() {
        mStartTime = System.currentTimeMillis();
        mLastTime = mStartTime;
    }

    public void mark(String step) {
        long now = System.currentTimeMillis();
        // For example, start at 1000 and mark("decode") at 1250 log "decode consume:250".
        L.dt(mName, step + " consume:" + (now - mLastTime));
        mLastTime = now;
    }

    public void end() {
        // Leaves the times as they are, so a second end still measures from the same start.
        L.dt(mName, "total consume:" + (System.currentTimeMillis() - mStartTime));
    }
}
