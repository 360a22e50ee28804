// Stand-in for the Leto mini-game SDK (com.ledong.lib.leto.Leto; a game engine and host, not served by any
// registry here). It runs no game: a launch records the game id as cached, then reports back on the main
// thread as the real host would, first started (jump listener and lifecycle listener), then exited.
package com.ledong.lib.leto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.leto.game.base.bean.GameModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Leto {
    public interface JumpListener {
        void onLaunched(String appId);

        void onError(String appId, String message);
    }

    public interface LifecycleListener {
        void onLetoAppLaunched(String appId);

        void onLetoAppExit(String appId);
    }

    public interface MessageListener {
        void onMessage(String appId, String message);
    }

    public interface MenuListener {
        void onMenuClick(String appId, String item);
    }

    public interface FavoriteListener {
        void onFavoriteChanged(String appId, boolean favorite);
    }

    public interface AdListener {
        void onAdShow(String appId, String adType);
    }

    private static final String PREFS = "leto_stand_in";
    private static Leto sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LifecycleListener mLifecycleListener;

    public static synchronized Leto getInstance() {
        if (sInstance == null) {
            sInstance = new Leto();
        }
        return sInstance;
    }

    /** Ids of the games whose package is on the device, i.e. launched here once. */
    public List<String> getCacheGameList(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new ArrayList<>(sp.getStringSet("cached", new HashSet<>()));
    }

    public void jumpMiniGameWithAppId(Context context, String appId, JumpListener listener) {
        launch(context, appId, listener);
    }

    public void jumpGameWithGameInfo(Context context, String srcAppId, String appId, GameModel model, LetoScene scene,
                                     JumpListener listener) {
        // srcAppId, model and scene are ignored in this stub, which only records and reports the
        // launch, unlike the SDK, which uses the game details to fetch and open the game.
        launch(context, appId, listener);
    }

    private void launch(Context context, String appId, JumpListener listener) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        HashSet<String> cached = new HashSet<>(sp.getStringSet("cached", new HashSet<>()));
        cached.add(appId);
        sp.edit().putStringSet("cached", cached).apply();
        mHandler.post(() -> {
            if (listener != null) {
                listener.onLaunched(appId);
            }
            if (mLifecycleListener != null) {
                mLifecycleListener.onLetoAppLaunched(appId);
            }
        });
        mHandler.post(() -> {
            if (mLifecycleListener != null) {
                mLifecycleListener.onLetoAppExit(appId);
            }
        });
    }

    public void setLetoLifecycleListener(LifecycleListener listener) {
        mLifecycleListener = listener;
    }

    /**
     * This body is empty in this stub, so the listener is dropped and never called, unlike the
     * SDK, which keeps it for its game callbacks.
     */
    public void onMGCMessage(MessageListener listener) {
    }

    public void setLetoMenuListener(MenuListener listener) {
    }

    public void setFavoriteListener(FavoriteListener listener) {
    }

    public void setAdListener(AdListener listener) {
    }
}
