/*
 * Routes push work to the app's own notification service. handlePush packs a received push into a
 * work intent tagged with the receive action. enqueue, which also serves notification opens and
 * dismissals, finds the service through the package manager and queues the intent with
 * JobIntentService. When the app declares no matching service, nothing runs and the caller only
 * gets false.
 */
package com.welnetra.alchemy.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.JobIntentService;

import com.welnetra.alchemy.push.AlchemyNotificationService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Hands pushes, and the opens and dismissals of their notifications, to the app's
 * AlchemyNotificationService: the service declared with the ACTION_NOTIFICATION intent filter.
 */
public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * data is the push's JSON payload (null when it had none); false when the app has no service
     * to show it.
     */
    public boolean handlePush(Context context, String pushId, String time, String channel, JSONObject data) {
        JSONObject payload = data;
        // With no payload, the service still gets a JSON object holding just push_id, so it can
        // tell which push arrived.
        if (payload == null) {
            payload = new JSONObject();
            try {
                payload.put("push_id", pushId);
            } catch (JSONException ignore) {
            }
        }
        Intent work = new Intent()
                .putExtra(AlchemyNotificationService.KEY_ACTION, "com.welnetra.alchemy.push.intent.RECEIVE")
                .putExtra(AlchemyNotificationService.KEY_PUSH_DATA, payload.toString());
        return enqueue(context, work);
    }

    public boolean enqueue(Context context, Intent work) {
        // The query is limited to this app's package, so another app's service with the same
        // action is never chosen.
        Intent query = new Intent(AlchemyNotificationService.ACTION_NOTIFICATION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services.isEmpty()) {
            Logger.e("AlchemyPush", "No " + AlchemyNotificationService.ACTION_NOTIFICATION + " service declared");
            return false;
        }
        // When several services match, the first one returned is used.
        ComponentName service = new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name);
        JobIntentService.enqueueWork(context, service, AlchemyNotificationService.ALCHEMY_JOB_ID, work);
        return true;
    }
}
