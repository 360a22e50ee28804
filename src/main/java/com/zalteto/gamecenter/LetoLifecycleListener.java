/*
 * Receives Leto's game lifecycle events; a launch is only logged.
 */
package com.zalteto.gamecenter;

import com.ledong.lib.leto.Leto;
import com.zalteto.utils.ErrorLogger;

/** Back from a game: the history row is reloaded and the visit counted towards the shortcut dialog. */
class LetoLifecycleListener implements Leto.LifecycleListener {
    private final GameCenterFragment fragment;

    LetoLifecycleListener(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetoAppLaunched(String appId) {
        ErrorLogger.info("game started: " + appId);
    }

    @Override
    public void onLetoAppExit(String appId) {
        // Raised before showShortcutDialog, so that call sees this visit. The history adapter may
        // not exist yet, which is why it is checked for null.
        fragment.visitCount++;
        if (fragment.historyAdapter != null) {
            fragment.historyAdapter.reload();
        }
        fragment.showShortcutDialog();
    }
}
