package com.welnetra.base.component;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

/**
 * Creates Alarms that will be broadcast after an specified amount of time.
 * <p>When the broadcast is made <code>onAlarm()</code> will be called on the
 * <code>ScheduledReceiver</code> instance that was provided, however be aware
 * that multi threading is your responsibility</p>
 */
public final class AlarmScheduler {

    /**
     * <p>Schedules an Alarm to be thrown after <code>scheduleTime</code> milliseconds passed.</p>
     * <p>When the time has passed the alarm will be broadcast.</p>
     * <p>The broadcast action has to match one of the actions of the {@link ScheduledReceiver}
     * that will receive the Alarm.</p>
     *
     * @param scheduleTime Time to wait in milliseconds before broadcast the Alarm
     * @param alarmIntent  Intent to broadcast when the Alarm goes off
     * @param alarmReceiver will be in charge of processing when the Alarm is received
     */
    public static void scheduleAlarm(final long scheduleTime, final Intent alarmIntent, final
    ScheduledReceiver alarmReceiver) {

        final Context context = AppContextHolder.getAppContext();
        // With request code 0 and FLAG_UPDATE_CURRENT, intents that match under filterEquals share
        // one PendingIntent, and the latest extras replace the older ones.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Setup the alarm to be broadcast when the delay time is done
        alarmReceiver.register(context);
        // The receiver is registered before the alarm is set, so it is listening when the
        // broadcast arrives.
        setAlarm(scheduleTime, pendingIntent);
    }

    /**
     * Uses the Android AlarmManager class to raise the alarm whenever is needed
     *
     * @param scheduleTime Time to wait before make to broadcast of the alarm
     * @param pendingIntent Action to be broadcasted
     */
    private static void setAlarm(final long scheduleTime, final PendingIntent pendingIntent) {
        final AlarmManager alarmManager =
                (AlarmManager) AppContextHolder.getAppContext().getSystemService(Context
                        .ALARM_SERVICE);


        //Need to cancel any previously set Alarm that matches pendingIntent
        // if there is any, if not we run the risk to broadcast two copies of the same Alarm
        alarmManager.cancel(pendingIntent);

        // ELAPSED_REALTIME counts time since boot, including sleep, but does not wake the device;
        // e.g. 60000 fires one minute from now, or at the next wake. Since API 19, set may be
        // delivered inexactly.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + scheduleTime, pendingIntent);
    }


    /**
     * Receives the broadcast Alarm.
     */
    public static abstract class ScheduledReceiver extends BroadcastReceiver {

        /**
         * Holds the actions given to the constructor; a broadcast with any of them reaches this
         * receiver.
         */
        private final IntentFilter filter = new IntentFilter();

        protected ScheduledReceiver(final String... acceptedActions) {
            for (String action : acceptedActions) {
                filter.addAction(action);
            }
        }

        /**
         * Unregisters this receiver, then hands the alarm on to <code>onAlarm()</code>.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Unregistering first means each registration handles a single alarm. onAlarm runs on
            // the main thread, because registerReceiver is called without a Handler.
            unregister(context);
            onAlarm(context, intent);
        }

        protected abstract void onAlarm(Context context, Intent intent);

        private boolean registered;

        /**
         * Each alarm set before the tick registers again; one registration, so one delivery.
         */
        public void register(final Context context) {
            if (!registered) {
                registered = true;
                context.registerReceiver(this, filter);
            }
        }

        public void unregister(final Context context) {
            if (registered) {
                registered = false;
                context.unregisterReceiver(this);
            }
        }
    }
}
