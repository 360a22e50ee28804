package com.galdenix.android.push;

import android.content.Context;

/**
 * The SDK's push side; init keeps the application context, once.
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
        }
    }
}
