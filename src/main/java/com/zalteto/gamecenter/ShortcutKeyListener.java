/*
 * Key listener for the shortcut dialog that sends the back key into the shared close path.
 */
package com.zalteto.gamecenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back closes the shortcut dialog like its close button. */
class ShortcutKeyListener implements DialogInterface.OnKeyListener {
    private final GameCenterFragment fragment;

    ShortcutKeyListener(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of back closes, so one press closes once; the key-down and other keys
        // return false and get the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            ShortcutCloseClick.closed(fragment, dialog);
            return true;
        }
        return false;
    }
}
