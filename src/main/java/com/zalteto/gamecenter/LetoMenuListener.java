/*
 * Logs which menu entry was tapped inside a game, with the game id, through ErrorLogger.info.
 */
package com.zalteto.gamecenter;

import com.ledong.lib.leto.Leto;
import com.zalteto.utils.ErrorLogger;

class LetoMenuListener implements Leto.MenuListener {
    LetoMenuListener(GameCenterFragment fragment) {
    }

    @Override
    public void onMenuClick(String appId, String item) {
        ErrorLogger.info("game " + appId + " menu: " + item);
    }
}
