package com.welnetra.base.task;

/**
 * Declares no methods; implementing it only tags a type.
 */
public interface TaskMarker {
    //Marker interface.
}
