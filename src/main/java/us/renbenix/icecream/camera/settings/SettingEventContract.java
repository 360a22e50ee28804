/*
 * Declares the single event a subscriber handles to be told to show the settings screen; the event
 * carries no data.
 */
package us.renbenix.icecream.camera.settings;

import us.renbenix.common.event.IEventContract;

/**
 * Events for the settings screen.
 */
public interface SettingEventContract extends IEventContract {
    void onEvent(ShowSettingEvent event);

    class ShowSettingEvent {
    }
}
