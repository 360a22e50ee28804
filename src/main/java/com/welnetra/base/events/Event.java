/*
 * Holds a payload and matches other objects against it by identity or equals; stateId stays -1.
 */
package com.welnetra.base.events;

public class Event {
    public final int stateId;
    private final Object payload;

    public Event(Object event) {
        stateId = -1;
        payload = event;
    }

    public boolean matches(Object payload) {
        return (this.payload == payload || (this.payload != null && this.payload.equals(payload)));
    }
}
