/*
 * Receives the delayed-push alarm, rebuilds the DelayModel from the key_data JSON and posts the
 * notification. The push id's hashCode serves as notification id, so a repeat replaces the earlier
 * notification.
 */
package com.galdenix.android.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.galdenix.android.TDLog;
import com.galdenix.android.internal.data.local.PushData;

import java.lang.reflect.Type;

public class DelayNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("key_data");
        Gson gson = new Gson();
        Type type = new DelayModelTypeToken(this).getType();
        DelayModel<PushData> model;
        model = gson.fromJson(json, type);

        if (model == null) {
            TDLog.e("DelayModel is NULL!!");
            return;
        }

        PushData pushData = model.getData();
        if (pushData == null) {
            TDLog.e("TDPushData is NULL!");
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationBuilder builder = new NotificationBuilder(context, manager);
        manager.notify(pushData.getId().hashCode(), builder.build(pushData));
        builder.clear();
        // Take a push first scheduled with retryCount 0 and a PushData delay of 0. The first alarm
        // leaves retryCount at 1, so this schedules one more showing in 600000 ms (ten minutes)
        // and raises retryCount to 2. The stored delay of 600000 then blocks any further repeat.
        if (pushData.getDelayTime() == 0
                && model.getRetryCount() < 2) {
            pushData.setDelayTime(600000L);
            model.setData(pushData);
            model.setDelayTime(pushData.getDelayTime());
            DelayManager.getInstance(context).schedule(model);
        }
    }
}
