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
    private final GameCenterFragment f;

    GameConfigCallback(GameCenterFragment fragment) {
        f = fragment;
    }

    @Override
    public void onSuccess(String body) {
        GameConfig config;
        try {
            config = new Gson().fromJson(body, GameConfig.class);
        } catch (Exception e) {
            config = null;
        }
        if (config == null) {
            onFailure("bad config");
            return;
        }
        f.config = config;
        f.configLoaded = true;
        CacheManager.getInstance(StartGame.getContext()).put("GAME_CENTER_CONFIG", config);
        if (f.getActivity() instanceof GameCenterActivity) {
            ((GameCenterActivity) f.getActivity()).setConfig(config);
        }
        f.gameAdapter.setExcludedGames(config.excludedGames);
        f.gameAdapter.setReservedGames(config.reservedGames);
        if (f.getActivity() != null && "1".equals(config.startGameAd)) {
            Glide.with(f.getActivity()).load(R.mipmap.ic_ad_git).into(f.startGameImage);
            f.startGameShown = true;
            ViewAnimator.animate(f.startGameImage, ViewAnimator.AnimationState.STATE_SHOW, 200L);
        }
        f.loadGameList();
    }

    @Override
    public void onFailure(String message) {
        ErrorLogger.log("GameCenterFragment.getGameCenterConfig: " + message);
        f.loadGameList();
    }
}
