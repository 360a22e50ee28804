/*
 * Click handler bound to one recommended game: fragment, game and id are fixed at construction,
 * and each tap hands them to GameItemListener.startGame.
 */
package com.zalteto.gamecenter;

import android.view.View;

import com.zalteto.bean.GameItem;

/** Closes the recommend dialog and starts its game (sc "2"). */
class RecommendCoverClick implements View.OnClickListener {
    private final GameCenterFragment fragment;
    private final GameItem game;
    private final String gameId;

    RecommendCoverClick(GameCenterFragment fragment, GameItem game, String gameId) {
        this.fragment = fragment;
        this.game = game;
        this.gameId = gameId;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog is gone before the game launch starts.
        fragment.recommendDialog.dismiss();
        GameItemListener.startGame(fragment, gameId, game.name, game.icon, "2");
    }
}
