/*
 * Handles the response to the config request. A parsed config is stored on the fragment, cached
 * under GAME_CENTER_CONFIG, and handed to the activity and to the list adapter. It may also reveal
 * the start-game image.
 */
package com.zalteto.gamecenter;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalteto.R;
import com.zalteto.StartGame;
import com.zalteto.activity.GameCenterActivity;
import com.zalteto.bean.GameConfig;
import com.zalteto.net.ApiClient;
import com.zalteto.utils.CacheManager;
import com.zalteto.utils.ErrorLogger;
import com.zalteto.utils.ViewAnimator;

/** The server's config is cached and applied like a cached one; the list is loaded with or without it. */
class GameConfigCallback implements ApiClient.Callback {
    private final GameCenterFragment fragment;

    GameConfigCallback(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        GameConfig config;
        try {
            // Gson returns null for an empty body and throws on malformed JSON. Both cases end in
            // onFailure below.
            config = new Gson().fromJson(body, GameConfig.class);
        } catch (Exception e) {
            config = null;
        }
        if (config == null) {
            onFailure("bad config");
            return;
        }
        fragment.config = config;
        // configLoaded is set only here, after a config parsed.
        fragment.configLoaded = true;
        CacheManager.getInstance(StartGame.getContext()).put("GAME_CENTER_CONFIG", config);
        if (fragment.getActivity() instanceof GameCenterActivity) {
            ((GameCenterActivity) fragment.getActivity()).setConfig(config);
        }
        // Set before loadGameList, so the first rows bound already skip excluded games and dim
        // reserved ones.
        fragment.gameAdapter.setExcludedGames(config.excludedGames);
        fragment.gameAdapter.setReservedGames(config.reservedGames);
        // Glide needs a live activity, which is null once the fragment is detached; in that case
        // the image step is skipped.
        if (fragment.getActivity() != null && "1".equals(config.startGameAd)) {
            Glide.with(fragment.getActivity()).load(R.mipmap.ic_ad_git).into(fragment.startGameImage);
            fragment.startGameShown = true;
            ViewAnimator.animate(fragment.startGameImage, ViewAnimator.AnimationState.STATE_SHOW, 200L);
        }
        fragment.loadGameList();
    }

    @Override
    public void onFailure(String message) {
        ErrorLogger.log("GameCenterFragment.getGameCenterConfig: " + message);
        // The list still loads without a config, using whatever id lists the adapter already has.
        fragment.loadGameList();
    }
}
