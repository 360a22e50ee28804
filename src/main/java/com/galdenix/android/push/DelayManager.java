/*
 * Process-wide scheduler for delayed push notifications, built on AlarmManager. schedule stamps a
 * trigger time on the elapsed-realtime clock and registers an exact alarm. The alarm's broadcast
 * carries the whole DelayModel as JSON to DelayNotificationReceiver, and remove cancels that
 * alarm. Both sides use the push id's hashCode as the PendingIntent request code, which is how
 * they reach the same alarm.
 */
package com.galdenix.android.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galdenix.android.TDLog;
import com.galdenix.android.internal.data.local.PushData;
import com.galdenix.android.statistic.StatisticReporter;

import java.util.ArrayList;
import java.util.List;

public class DelayManager implements DelayScheduler<DelayModel<PushData>> {

    private static volatile DelayManager mManager = null;

    private Context mContext;

    private List<DelayModel<PushData>> pendingDelays = new ArrayList<>();

    private DelayManager(Context context) {
        // Keeps the application context so the singleton holds no activity, and falls back to the
        // given context if there is none.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
    }

    private void scheduleAlarm(DelayModel<PushData> data) {
        if (data == null || data.getData() == null) {
            TDLog.e("Delay notification data is NULL!!");
            return;
        }

        // Incremented on every alarm; the receiver reads it to cap re-showing.
        data.setRetryCount(data.getRetryCount() + 1);
        AlarmManager manager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getContext(), DelayNotificationReceiver.class);
        intent.putExtra("key_data", new Gson().toJson(data));
        // For the same id, FLAG_UPDATE_CURRENT reuses the PendingIntent with the new extras, so
        // rescheduling one push replaces its alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),
                data.getData().getId().hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (manager == null) {
            return;
        }
        // From API 23, setExactAndAllowWhileIdle also fires in Doze; older versions use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    data.getTriggerTime(),
                    pendingIntent);
        } else {
            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    data.getTriggerTime(),
                    pendingIntent);
        }

        PushData pushData = new PushData();
        pushData.setId(data.getData().getId());
        StatisticReporter.reportNotification(pushData, "shown");
    }

    public static DelayManager getInstance(Context context) {
        if (mManager == null) {
            synchronized (DelayManager.class) {
                if (mManager == null) {
                    mManager = new DelayManager(context);
                }
            }
        }
        return mManager;
    }

    public void schedule(DelayModel<PushData> data) {
        if (data == null || data.getData() == null) {
            TDLog.e("Delay notification data is NULL!!");
            return;
        }
        long delay = data.getDelayTime();
        // The trigger uses elapsedRealtime to match ELAPSED_REALTIME_WAKEUP, so wall-clock changes
        // don't move it: a delay of 600000 ms fires ten minutes from now.
        data.setTriggerTime(SystemClock.elapsedRealtime() + delay);
        data.setDelayTime(delay);
        pendingDelays.add(data);
        scheduleAlarm(data);
    }

    protected Context getContext() {
        return mContext;
    }

    public void remove(@NonNull String id) {
        if (TextUtils.isEmpty(id)) {
            TDLog.e("notification key is NULL!!");
            return;
        }
        AlarmManager manager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // No extras are needed, because PendingIntent matching ignores extras: the same component
        // and request code find the alarm set by scheduleAlarm.
        Intent intent = new Intent(mContext, DelayNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
                id.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (manager == null) {
            return;
        }
        manager.cancel(pendingIntent);
    }
}
