/*
 * Handles a notification click or dismiss once the SDK is initialized, and finishes the
 * PushActivity on every path, failure included. A click cancels any delayed alarm for the same
 * push id, opens data_url and reports "shown". A cancel reports "closed", and any other action
 * only finishes.
 */
package com.galdenix.android.push;

import android.content.Intent;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.TDLog;
import com.galdenix.android.internal.ShopController;
import com.galdenix.android.internal.data.local.PushData;
import com.galdenix.android.statistic.StatisticReporter;

class PushActionCallback implements ActionCallback {

    final PushActivity activity;
    final Intent intent;

    PushActionCallback(PushActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onFailed(Exception e) {
        TDLog.d("sdk is not initialized,open push url fail");
        activity.finish();
    }

    @Override
    public void onSucceed() {
        String id = intent.getStringExtra("push_id");
        PushData pushData = new PushData();
        pushData.setId(id);
        if ("action_click".equals(intent.getAction())) {
            // Cancelling here stops DelayNotificationReceiver from showing again a push the user
            // already opened.
            DelayManager.getInstance(activity).remove(id);
            ShopController.getInstance().setUrl(activity, intent.getStringExtra("data_url"));
            StatisticReporter.reportNotification(pushData, "shown");
        } else if ("action_cancel".equals(intent.getAction())) {
            StatisticReporter.reportNotification(pushData, "closed");
        }
        activity.finish();
    }
}
