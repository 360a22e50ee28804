/*
 * Implementations deliver an event to the receivers registered with one activity.
 */
package us.renbenix.common.event;

/**
 * Sends an event to the receivers of one activity.
 */
public interface IEventPoster {
    void post(Object event);
}
