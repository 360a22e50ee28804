package com.galdenix.android.push;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's push side; init keeps the application context and, once, registers the activity
 * callbacks that carry floating views from one resumed activity to the next.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context mContext;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
            if (mContext instanceof Application) {
                FloatingViewManager.getInstance().registerCallbacks((Application) mContext);
            }
        }
    }
}
