/*
 * Receives incoming push broadcasts and hands each qualifying message's extras to background
 * processing. onReceive drops broadcasts with no extras, instance-ID broadcasts and anything
 * isGcmMessage rejects. dispatchMessage then starts GcmIntentService under a wake lock. If that
 * start throws IllegalStateException, on Lollipop and later it schedules GcmIntentJobService with
 * the same extras instead. Ordered broadcasts are then marked as handled.
 */
package com.welnetra.alchemy.push.gcm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.welnetra.alchemy.core.Logger;

import java.security.SecureRandom;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    private static boolean isGcmMessage(Intent intent) {
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            String messageType = intent.getStringExtra("message_type");
            // A missing message_type counts as a regular message, as does an explicit "gcm"; any
            // other type is ignored.
            if (messageType == null || "gcm".equals(messageType))
                return true;
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void scheduleJobService(Context context, Bundle bundle) {
        ComponentName componentName = new ComponentName(context.getPackageName(),
                GcmIntentJobService.class.getName());
        SecureRandom random = new SecureRandom();
        // The job ID comes from SecureRandom, so each message is likely to get its own ID rather
        // than replacing a pending job that has the same ID.
        JobInfo.Builder builder = new JobInfo.Builder(random.nextInt(), componentName);
        // A zero override deadline lets the job run as soon as possible, whatever other
        // constraints apply.
        builder.setOverrideDeadline(0);
        // Only extras of persistable types survive this conversion; the other entries are dropped.
        builder.setExtras(BundleUtils.toPersistableBundle(bundle));

        JobInfo info = builder.build();

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(info);
    }

    private static void startGcmService(Context context, Bundle bundle) {
        ComponentName componentName = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());

        // startWakefulService holds a wake lock while the service starts, and the explicit intent
        // carries the broadcast extras.
        startWakefulService(context, new Intent().replaceExtras(bundle).setComponent(componentName));
    }

    private void acknowledgeIfOrdered() {
        if (isOrderedBroadcast())
            setResultCode(Activity.RESULT_OK);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Broadcasts without extras, or from the instance-ID sender, are not push messages and
        // return without acknowledging.
        if (bundle == null || "google.com/iid".equals(bundle.getString("from")))
            return;

        if (!isGcmMessage(intent))
            return;

        dispatchMessage(context, bundle);

        acknowledgeIfOrdered();
    }

    private static void dispatchMessage(Context context, Bundle bundle) {
        try {
            startGcmService(context, bundle);
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJobService(context, bundle);
            } else {
                Logger.e("AlchemyPush", e.toString());
            }
        }
    }
}
