/*
 * An immutable value pairing an event level and name with the UploadModel whose data is pending.
 */
package com.welnetra.analytic.common.event;

import com.welnetra.analytic.common.model.UploadModel;

/**
 * A model that has rolled, sent under key 1001 of the event with this level.
 */
public class EventInfo {
    public final int level;
    public final String name;
    public final UploadModel pendingData;

    public EventInfo(int level, String name, UploadModel data) {
        this.level = level;
        this.name = name;
        this.pendingData = data;
    }
}
