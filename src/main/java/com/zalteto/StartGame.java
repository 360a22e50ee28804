/*
 * Keeps one shared StartGame and the application context. init must run before getContext returns
 * anything, and init also starts PingService. startGameCenter builds the intent for
 * GameCenterActivity and puts the sc extra on it.
 */
package com.zalteto;

import android.content.Context;
import android.content.Intent;

import com.zalteto.activity.GameCenterActivity;
import com.zalteto.service.PingService;

/**
 * Entry point of the game centre: init keeps the application context that the game centre works with,
 * startGameCenter opens it, with sc naming where it was opened from.
 */
public class StartGame {
    private static StartGame sInstance;
    private static Context sContext;

    public static synchronized StartGame getInstance() {
        if (sInstance == null) {
            sInstance = new StartGame();
        }
        return sInstance;
    }

    public static Context getContext() {
        return sContext;
    }

    public void init(Context context) {
        // Storing the application context, not the caller's, keeps the static field from holding
        // on to an activity.
        sContext = context.getApplicationContext();
        sContext.startService(new Intent(sContext, PingService.class));
    }

    public void startGameCenter(Context context, String sc) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        intent.putExtra("sc", sc);
        // Starting an activity from a context that is not an activity requires a new task, and the
        // caller's context may be of either kind.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
