/*
 * Deferred action for a tapped push: when ShopController reports that initialization succeeded, it
 * opens the payload's URI with the notification service as context, and a failure is dropped
 * silently.
 */
package com.galdenix.android.push;

import com.welnetra.alchemy.push.AlchemyNotificationOpenResult;
import com.galdenix.android.ActionCallback;
import com.galdenix.android.internal.ShopController;

class OpenCallback implements ActionCallback {
    final NotificationService notificationService;
    final AlchemyNotificationOpenResult result;

    OpenCallback(NotificationService notificationService, AlchemyNotificationOpenResult result) {
        this.notificationService = notificationService;
        this.result = result;
    }

    @Override
    public void onSucceed() {
        ShopController.getInstance().setUrl(notificationService, result.payload.uri);
    }

    @Override
    public void onFailed(Exception e) {

    }
}
