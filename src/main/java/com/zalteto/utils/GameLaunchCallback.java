/*
 * Call setGameNameAndIcon before the launch. onLaunched then saves a HistoryGame with that name
 * and icon and the current time through HistoryGameDao, and onError only logs.
 */
package com.zalteto.utils;

import com.ledong.lib.leto.Leto;
import com.zalteto.StartGame;
import com.zalteto.bean.HistoryGame;
import com.zalteto.db.HistoryGameDao;

/** Launch listener that records a started game, under the name and icon set before, in the play history. */
public class GameLaunchCallback implements Leto.JumpListener {
    private String mName;
    private String mIcon;

    public void setGameNameAndIcon(String name, String icon) {
        mName = name;
        mIcon = icon;
    }

    @Override
    public void onLaunched(String appId) {
        HistoryGame game = new HistoryGame();
        // appId must be decimal text, as parseInt throws NumberFormatException otherwise; "123"
        // becomes 123.
        game.gameId = Integer.parseInt(appId);
        game.name = mName;
        game.icon = mIcon;
        new HistoryGameDao(StartGame.getContext()).save(game, System.currentTimeMillis());
    }

    @Override
    public void onError(String appId, String message) {
        ErrorLogger.log("launch " + appId + ": " + message);
    }
}
