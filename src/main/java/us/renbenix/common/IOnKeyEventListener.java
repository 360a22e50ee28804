/*
 * Key down and key up callbacks with the activity's signatures. Each reports whether it consumed
 * the event.
 */
package us.renbenix.common;

import android.view.KeyEvent;

/**
 * A fragment that takes key events from its activity; returns true when it consumed them.
 */
public interface IOnKeyEventListener {
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);
}
