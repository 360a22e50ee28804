/*
 * Carries the message of a failed ad load to the listener.
 */
package us.renbenix.lite.adv.data;

public interface IAdvError {
    String getMessage();
}
