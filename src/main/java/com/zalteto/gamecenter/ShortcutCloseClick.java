package com.zalteto.gamecenter;

import android.app.Dialog;
import android.view.View;

import com.zalteto.activity.GameCenterActivity;

class ShortcutCloseClick implements View.OnClickListener {
    private final GameCenterFragment f;
    private final Dialog dialog;

    ShortcutCloseClick(GameCenterFragment fragment, Dialog dialog) {
        f = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        closed(f, dialog);
    }

    /** Dismisses the shortcut dialog and tells the activity it is gone. */
    static void closed(GameCenterFragment f, android.content.DialogInterface dialog) {
        dialog.dismiss();
        if (f.getActivity() instanceof GameCenterActivity) {
            ((GameCenterActivity) f.getActivity()).setShortcutShown(false);
        }
    }
}
