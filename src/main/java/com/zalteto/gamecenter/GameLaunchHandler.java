/*
 * Extends GameLaunchCallback. It runs the parent's onLaunched first, then reloads the history row
 * if the fragment has already created its adapter.
 */
package com.zalteto.gamecenter;

import com.zalteto.utils.GameLaunchCallback;

/** Records the started game in the history and shows it in the history row. */
class GameLaunchHandler extends GameLaunchCallback {
    private final GameCenterFragment fragment;

    GameLaunchHandler(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLaunched(String appId) {
        super.onLaunched(appId);
        if (fragment.historyAdapter != null) {
            fragment.historyAdapter.reload();
        }
    }
}
