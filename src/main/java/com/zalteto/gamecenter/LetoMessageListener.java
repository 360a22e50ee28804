/*
 * Logs each message a running game sends through Leto, with the game id, through ErrorLogger.info.
 */
package com.zalteto.gamecenter;

import com.ledong.lib.leto.Leto;
import com.zalteto.utils.ErrorLogger;

class LetoMessageListener implements Leto.MessageListener {
    LetoMessageListener(GameCenterFragment fragment) {
    }

    @Override
    public void onMessage(String appId, String message) {
        ErrorLogger.info("game " + appId + " message: " + message);
    }
}
