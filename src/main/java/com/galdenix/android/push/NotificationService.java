/*
 * Push service hook that ignores incoming pushes and handles taps by opening the payload's URI
 * once ShopController has finished initializing.
 */
package com.galdenix.android.push;

import android.content.Context;

import com.welnetra.alchemy.push.AlchemyNotificationOpenResult;
import com.welnetra.alchemy.push.AlchemyNotificationReceivedResult;
import com.welnetra.alchemy.push.AlchemyNotificationService;
import com.galdenix.android.internal.ShopController;

public class NotificationService extends AlchemyNotificationService {

    @Override
    public boolean onPushReceive(Context context, AlchemyNotificationReceivedResult alchemyNotificationReceivedResult) {
        return false;
    }

    @Override
    public boolean onPushOpen(Context context, AlchemyNotificationOpenResult openResult) {
        // Without a payload there is no URI to open, so the tap returns false.
        if (openResult.payload == null) {
            return false;
        }

        ShopController.getInstance().whenInitialized(new OpenCallback(this, openResult));
        return true;
    }
}
