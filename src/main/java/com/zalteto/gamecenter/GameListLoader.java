/*
 * Runs on its own thread. It copies the outer list of rows at construction, then concatenates the
 * rows in order into a new list and assigns that list to fragment.games in one step.
 */
package com.zalteto.gamecenter;

import com.zalteto.bean.GameItem;

import java.util.ArrayList;
import java.util.List;

/** Makes the fragment's flat list of games (games) from the loaded rows. */
class GameListLoader implements Runnable {
    private final GameCenterFragment fragment;
    private final List<List<GameItem>> rows;

    GameListLoader(GameCenterFragment fragment, List<List<GameItem>> rows) {
        this.fragment = fragment;
        // The copy protects the loop from later changes to the caller's outer list; the inner row
        // lists are still shared.
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public void run() {
        List<GameItem> games = new ArrayList<>();
        for (List<GameItem> row : rows) {
            games.addAll(row);
        }
        fragment.games = games;
    }
}
