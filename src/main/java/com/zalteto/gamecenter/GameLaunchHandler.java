package com.zalteto.gamecenter;

import com.zalteto.utils.GameLaunchCallback;

/** Records the started game in the history and shows it in the history row. */
class GameLaunchHandler extends GameLaunchCallback {
    private final GameCenterFragment f;

    GameLaunchHandler(GameCenterFragment fragment) {
        f = fragment;
    }

    @Override
    public void onLaunched(String appId) {
        super.onLaunched(appId);
        if (f.historyAdapter != null) {
            f.historyAdapter.reload();
        }
    }
}
