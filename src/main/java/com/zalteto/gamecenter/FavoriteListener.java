/*
 * Logs each favourite toggle that Leto reports, with the game id and the new state, through
 * ErrorLogger.info.
 */
package com.zalteto.gamecenter;

import com.ledong.lib.leto.Leto;
import com.zalteto.utils.ErrorLogger;

class FavoriteListener implements Leto.FavoriteListener {
    FavoriteListener(GameCenterFragment fragment) {
    }

    @Override
    public void onFavoriteChanged(String appId, boolean favorite) {
        ErrorLogger.info("game " + appId + " favorite: " + favorite);
    }
}
