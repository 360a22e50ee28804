/*
 * Close handling of the shortcut dialog, shared through the static closed method by the close
 * button, the add button and the back key.
 */
package com.zalteto.gamecenter;

import android.app.Dialog;
import android.view.View;

import com.zalteto.activity.GameCenterActivity;

class ShortcutCloseClick implements View.OnClickListener {
    private final GameCenterFragment fragment;
    private final Dialog dialog;

    ShortcutCloseClick(GameCenterFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        closed(fragment, dialog);
    }

    /** Dismisses the shortcut dialog and tells the activity it is gone. */
    static void closed(GameCenterFragment fragment, android.content.DialogInterface dialog) {
        dialog.dismiss();
        // The activity flag is cleared only when the fragment is attached to a GameCenterActivity;
        // otherwise only the dismiss happens.
        if (fragment.getActivity() instanceof GameCenterActivity) {
            ((GameCenterActivity) fragment.getActivity()).setShortcutShown(false);
        }
    }
}
