package com.zalteto.gamecenter;

import com.ledong.lib.leto.Leto;
import com.zalteto.utils.ErrorLogger;

/** Launch listener of the guide's game: the history row is reloaded once it started. */
class HistoryLaunchCallback implements Leto.JumpListener {
    private final GameCenterFragment f;

    HistoryLaunchCallback(GameCenterFragment fragment) {
        f = fragment;
    }

    @Override
    public void onLaunched(String appId) {
        f.historyAdapter.reload();
    }

    @Override
    public void onError(String appId, String message) {
        ErrorLogger.log("launch " + appId + ": " + message);
    }
}
