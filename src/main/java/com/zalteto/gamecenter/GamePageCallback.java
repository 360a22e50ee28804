/*
 * Merges a further page into the rows cached under GAME_CENTER_PRE_LOAD. It then stores the merged
 * rows, shows them, and flattens them again on a background thread. Empty pages and failures leave
 * pageNumber unchanged.
 */
package com.zalteto.gamecenter;

import com.zalteto.StartGame;
import com.zalteto.bean.GameItem;
import com.zalteto.net.ApiClient;
import com.zalteto.utils.CacheManager;
import com.zalteto.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A further page: its rows not already there are appended to the list and its cache. */
class GamePageCallback implements ApiClient.Callback {
    private final GameCenterFragment fragment;
    private final int page;

    GamePageCallback(GameCenterFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(String body) {
        ArrayList<List<GameItem>> rows = GameListCallback.parseRows(body);
        if (rows == null || rows.isEmpty()) {
            return;
        }
        CacheManager cache = CacheManager.getInstance(StartGame.getContext());
        // When nothing is cached, this falls back to an empty list, so the page alone is shown.
        ArrayList<List<GameItem>> all = (ArrayList<List<GameItem>>) cache.getObject("GAME_CENTER_PRE_LOAD");
        if (all == null) {
            all = new ArrayList<>();
        }
        Set<String> ids = new HashSet<>();
        for (List<GameItem> row : all) {
            for (GameItem item : row) {
                ids.add(item.gameId);
            }
        }
        for (List<GameItem> row : rows) {
            // A row is judged by its first game only. With cached ids {"3","7"}, a row starting
            // with "7" is dropped and one starting with "9" is added whole. Empty rows are never
            // added.
            if (!row.isEmpty() && !ids.contains(row.get(0).gameId)) {
                all.add(row);
            }
        }
        cache.put("GAME_CENTER_PRE_LOAD", all);
        // Advanced only after a page with rows; HistoryScrollListener compares its requests
        // against this value.
        fragment.pageNumber = page;
        fragment.gameAdapter.refreshData(all);
        new Thread(new GameListLoader(fragment, all)).start();
    }

    @Override
    public void onFailure(String message) {
        ErrorLogger.log("GameCenterFragment.loadGameListPage " + page + ": " + message);
    }
}
