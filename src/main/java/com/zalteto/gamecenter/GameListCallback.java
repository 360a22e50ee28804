/*
 * Handles the first page of the game list. parseRows is shared with GamePageCallback and returns
 * null on bad JSON; Gson also gives null for an empty body. onSuccess then runs a fixed sequence
 * of steps on the fragment.
 */
package com.zalteto.gamecenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteto.StartGame;
import com.zalteto.bean.GameItem;
import com.zalteto.net.ApiClient;
import com.zalteto.utils.CacheManager;
import com.zalteto.utils.ErrorLogger;
import com.zalteto.utils.PageTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The first page of the game list (rows of games): shown, cached as GAME_CENTER_PRE_LOAD and followed by
 * the history and the guide. Without it the cached rows, or the no-network view, are shown.
 */
class GameListCallback implements ApiClient.Callback {
    private final GameCenterFragment fragment;

    GameListCallback(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    static ArrayList<List<GameItem>> parseRows(String body) {
        try {
            return new Gson().fromJson(body, new TypeToken<ArrayList<List<GameItem>>>() {
            }.getType());
        } catch (Exception e) {
            ErrorLogger.log("game list: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void onSuccess(String body) {
        ArrayList<List<GameItem>> rows = parseRows(body);
        // Null and empty both count as failure, which also keeps rows.get(0) below from failing.
        if (rows == null || rows.isEmpty()) {
            onFailure("no games");
            return;
        }
        CacheManager.getInstance(StartGame.getContext()).put("GAME_CENTER_PRE_LOAD", rows);
        fragment.gameAdapter.refreshData(rows);
        // Flattening runs off the main thread; fragment.games is replaced when it finishes.
        new Thread(new GameListLoader(fragment, rows)).start();
        // This flag lets HistoryScrollListener start requesting further pages.
        fragment.gameCenterLoaded = true;
        fragment.hideLoading();
        fragment.historyAdapter.reload();
        PageTracker.track(StartGame.getContext(), PageTracker.GAME_CENTER);
        fragment.notifyGameCenterActivity();
        // The guide gets the first game of the first row, or null when that row is empty.
        fragment.startGuide(rows.get(0).isEmpty() ? null : rows.get(0).get(0));
    }

    @Override
    public void onFailure(String message) {
        ErrorLogger.log("GameCenterFragment.getGameListData: " + message);
        // The loading view is hidden on both paths.
        fragment.hideLoading();
        fragment.showPreloadedGames();
    }
}
