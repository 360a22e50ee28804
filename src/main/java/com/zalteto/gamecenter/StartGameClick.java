/*
 * Picks a game from fragment.games, filtered by the fragment's config, and launches it through
 * GameItemListener.startGame.
 */
package com.zalteto.gamecenter;

import android.view.View;

import com.zalteto.bean.GameItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The start-game button starts a random game of the list, none excluded or reserved (sc "4"). */
class StartGameClick implements View.OnClickListener {
    private final GameCenterFragment fragment;

    StartGameClick(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        List<GameItem> games = new ArrayList<>();
        for (GameItem item : fragment.games) {
            // With no config every game qualifies; an id in either the excluded or the reserved
            // set drops the game.
            if (fragment.config == null || (!fragment.config.excludedGames.contains(item.gameId) && !fragment.config.reservedGames.contains(item.gameId))) {
                games.add(item);
            }
        }
        // When the list is empty or every game is filtered out, the tap does nothing. Example: 5
        // games with 2 excluded leave 3, and nextInt(3) picks index 0, 1 or 2.
        if (!games.isEmpty()) {
            GameItem item = games.get(new Random().nextInt(games.size()));
            GameItemListener.startGame(fragment, item.gameId, item.name, item.icon, "4");
        }
    }
}
