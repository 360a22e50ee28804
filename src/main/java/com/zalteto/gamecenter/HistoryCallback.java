/*
 * Merges the server's history into HistoryGameDao and then reloads the history row, on success and
 * on failure alike.
 */
package com.zalteto.gamecenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteto.StartGame;
import com.zalteto.bean.HistoryGame;
import com.zalteto.db.HistoryGameDao;
import com.zalteto.net.ApiClient;
import com.zalteto.utils.ErrorLogger;

import java.util.List;

/**
 * The server's history (newest first) joins the local one: games not yet in HistoryGameDao are added
 * after the local ones, in the server's order. The history row is then reloaded.
 */
class HistoryCallback implements ApiClient.Callback {
    private final GameCenterFragment fragment;

    HistoryCallback(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        try {
            List<HistoryGame> games = new Gson().fromJson(body, new TypeToken<List<HistoryGame>>() {
            }.getType());
            // Each findByGameId and each save opens and closes the database again.
            HistoryGameDao dao = new HistoryGameDao(StartGame.getContext());
            for (int i = 0; i < games.size(); i++) {
                if (dao.findByGameId(String.valueOf(games.get(i).gameId)) == null) {
                    // play_time is the number of games from this one to the end of the server
                    // list. With 3 games they get 3, 2 and 1, so the descending query keeps the
                    // server's order among them.
                    dao.save(games.get(i), games.size() - i);
                }
            }
            // Set only after every game was processed. A null or malformed body ends in the catch
            // and leaves the flag unchanged.
            fragment.historyLoaded = true;
        } catch (Exception e) {
            ErrorLogger.log("history: " + e.getMessage());
        }
        fragment.historyAdapter.reload();
    }

    @Override
    public void onFailure(String message) {
        ErrorLogger.log("GameCenterFragment.loadHistory: " + message);
        fragment.historyAdapter.reload();
    }
}
