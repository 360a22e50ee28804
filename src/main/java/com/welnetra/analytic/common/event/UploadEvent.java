/*
 * An immutable value that names a finished UploadDelegate by level and name; only the level and
 * name are exposed.
 */
package com.welnetra.analytic.common.event;

import com.welnetra.analytic.common.impl.UploadDelegate;

/**
 * A delegate that has finished uploading, sent under key 1001 of the event with this level.
 */
public class UploadEvent {
    private final int level;
    private final String name;
    private final UploadDelegate delegate;

    public UploadEvent(int level, String name, UploadDelegate delegate) {
        this.level = level;
        this.name = name;
        this.delegate = delegate;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
