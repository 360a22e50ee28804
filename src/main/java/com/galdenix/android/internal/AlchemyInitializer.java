/*
 * Starts the push SDK from remote push settings. init only keeps the application context, and
 * start must come after it. start reads the current PushConfig and, when push is enabled and an
 * app id is present, initializes AlchemyApp with that id, the channel and the configured server
 * host.
 */
package com.galdenix.android.internal;

import android.content.Context;
import android.text.TextUtils;

import com.welnetra.alchemy.common.AlchemyApp;
import com.welnetra.alchemy.common.AlchemyOptions;
import com.galdenix.android.internal.data.ConfigController;
import com.galdenix.android.internal.data.PushConfig;

public class AlchemyInitializer implements Initializer {

    private final String channel;
    private Context mContext;


    public AlchemyInitializer(String channel) {
        this.channel = channel;
    }

    @Override
    public void init(Context appContext) {
        this.mContext = appContext;
    }

    @Override
    public void start() {
        final PushConfig pushConfig = ConfigController.getInstance().getPushConfig();
        // A disabled flag, or an app id that is empty or null, skips initialization entirely.
        if (!pushConfig.isPushEnabled() || TextUtils.isEmpty(pushConfig.getAppId()))
            return;
        AlchemyApp.initializeApp(mContext,
                AlchemyOptions.newBuilder(pushConfig.getAppId())
                        .channel(channel)
                        .serverUrl(pushConfig.getHost())
                        .build());
    }
}
