/*
 * Click handler of the shortcut dialog's add button. The dialog is closed first through
 * ShortcutCloseClick.closed in every case. Then either the launcher permission is requested, or
 * the game named by fragment.currentGameId is read from the play history and handed to
 * GameReporter.addShortcut.
 */
package com.zalteto.gamecenter;

import android.app.Dialog;
import android.view.View;

import com.zalteto.StartGame;
import com.zalteto.bean.HistoryGame;
import com.zalteto.db.HistoryGameDao;
import com.zalteto.utils.ErrorLogger;
import com.zalteto.utils.GameReporter;

/**
 * Adds the home-screen shortcut of currentGameId when the launcher permission is granted, otherwise asks
 * for it (onRequestPermissionsResult adds it then).
 */
class ShortcutAddClick implements View.OnClickListener {
    private final GameCenterFragment fragment;
    private final Dialog dialog;

    ShortcutAddClick(GameCenterFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ShortcutCloseClick.closed(fragment, dialog);
        if (!fragment.hasShortcutPermission()) {
            // Returns at once; permissionRequestCode lets the fragment match the answer to this
            // request.
            fragment.requestPermissions(new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT"}, fragment.permissionRequestCode);
            return;
        }
        try {
            // Any exception from the history lookup or the shortcut broadcast is only logged, so a
            // failed add leaves no shortcut and shows the user nothing.
            HistoryGame game = new HistoryGameDao(StartGame.getContext()).findByGameId(fragment.currentGameId);
            GameReporter.addShortcut(StartGame.getContext(), game.getName(), game.getIcon(), fragment.currentGameId, "12");
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
        }
    }
}
