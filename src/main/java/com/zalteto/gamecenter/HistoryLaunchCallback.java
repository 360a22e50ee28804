/*
 * Leto jump listener: a successful launch reloads the fragment's history row, and a failed one is
 * only logged with the game id.
 */
package com.zalteto.gamecenter;

import com.ledong.lib.leto.Leto;
import com.zalteto.utils.ErrorLogger;

/** Launch listener of the guide's game: the history row is reloaded once it started. */
class HistoryLaunchCallback implements Leto.JumpListener {
    private final GameCenterFragment fragment;

    HistoryLaunchCallback(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLaunched(String appId) {
        fragment.historyAdapter.reload();
    }

    @Override
    public void onError(String appId, String message) {
        ErrorLogger.log("launch " + appId + ": " + message);
    }
}
