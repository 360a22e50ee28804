/*
 * Background job service that turns push messages into Android notifications and reacts to taps on
 * them. onHandleWork reads the KEY_ACTION extra and routes to the receive, open or delete
 * handling. Receive and open both parse the JSON under KEY_PUSH_DATA into a NotificationPayload
 * and record the event with PushTracker before calling the subclass hook. On receive, a payload
 * action is rebroadcast inside the app, and unless onPushReceive returns true a notification is
 * shown whose tap and dismiss broadcasts carry the same extras. On open, unless onPushOpen returns
 * true, the payload URI or the launcher activity is started.
 */
package com.welnetra.alchemy.push;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.welnetra.alchemy.core.AppUtils;
import com.welnetra.alchemy.core.PushNotifier;
import com.welnetra.alchemy.core.ActivityLauncher;
import com.welnetra.alchemy.core.Logger;
import com.welnetra.alchemy.core.PushTracker;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public abstract class AlchemyNotificationService extends JobIntentService {

    private static final String TAG = "com.welnetra.alchemy.core.ParsePushReceiver";

    public static final String ACTION_NOTIFICATION = "com.welnetra.alchemy.AlchemyNotificationService";

    public static final int ALCHEMY_JOB_ID = 10010;

    public static final String PROPERTY_PUSH_ICON = "com.welnetra.alchemy.push.notification_icon";

    /**
     * A body longer than this many characters gets the expandable big-text style in
     * getNotification.
     */
    protected static final int SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT = 38;

    /**
     * Intent extra that holds the push message as a JSON string, read by getPushData.
     */
    public static final String KEY_PUSH_DATA = "com.welnetra.alchemy.core.Data";

    /**
     * Intent extra that names which push action onHandleWork should run.
     */
    public static final String KEY_ACTION = "key_action";

    /**
     * Called after an open has been tracked. Returning true skips the default activity launch in
     * handlePushData.
     */
    protected abstract boolean onPushOpen(Context context, AlchemyNotificationOpenResult result);

    /**
     * Called after a receive has been tracked and any payload action rebroadcast. Returning true
     * stops the default notification from being built and shown.
     */
    protected abstract boolean onPushReceive(Context context, AlchemyNotificationReceivedResult result);

    /**
     * Called before every notification. Creating a channel again with the same ID does not add a
     * second channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context, NotificationChannel channel) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Resolves the app's launcher activity class by name. Returns null when the package has no
     * launch intent or the class cannot be loaded.
     */
    private Class<? extends Activity> getActivity(Context context) {
        Class<? extends Activity> cls = null;
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            return null;
        }
        String strClass = launchIntent.getComponent().getClassName();
        try {
            cls = (Class<? extends Activity>) Class.forName(strClass);
        } catch (ClassNotFoundException e) {
        }
        return cls;
    }

    /**
     * Broadcast fired when the notification is tapped. setPackage limits it to this app, and the
     * extras carry the push data back.
     */
    private Intent getContentIntent(Bundle extras, String packageName) {
        Intent contentIntent = new Intent("com.welnetra.alchemy.push.intent.OPEN");
        contentIntent.putExtras(extras);
        contentIntent.setPackage(packageName);
        return contentIntent;
    }

    private Intent getDeleteIntent(Bundle extras, String packageName) {
        Intent deleteIntent = new Intent("com.welnetra.alchemy.push.intent.DELETE");
        deleteIntent.putExtras(extras);
        deleteIntent.setPackage(packageName);
        return deleteIntent;
    }

    /**
     * Returns null only for a null payload. An empty title falls back to the app name, and an
     * empty body falls back to a fixed text.
     */
    @Nullable
    private NotificationCompat.Builder getNotification(Context context, NotificationPayload payload, Bundle extras) {
        if (payload == null) {
            return null;
        }
        String title = payload.title;
        String body = payload.body;

        if (TextUtils.isEmpty(title)) {
            title = AppUtils.getAppName(context);
        }
        if (TextUtils.isEmpty(body)) {
            body = "A new notification.";
        }

        // Ticker text: for example, title "Sale" and body "Ends today" give "Sale: Ends today".
        String lotOfStuff = String.format(Locale.getDefault(), "%s: %s", title, body);
        // PendingIntent matching ignores extras. Random request codes therefore keep each
        // notification's intents distinct, so FLAG_UPDATE_CURRENT does not overwrite the extras of
        // an earlier notification that is still on screen.
        Random random = new Random();
        int contentIntentRequestCode = random.nextInt();
        int deleteIntentRequestCode = random.nextInt();

        String packageName = context.getPackageName();
        Intent contentIntent = getContentIntent(extras, packageName);
        Intent deleteIntent = getDeleteIntent(extras, packageName);

        PendingIntent pContentIntent = PendingIntent.getBroadcast(context, contentIntentRequestCode, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pDeleteIntent = PendingIntent.getBroadcast(context, deleteIntentRequestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Below Android O the channel ID stays null, which the compat builder accepts because
        // those versions have no channels.
        String channelId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = getNotificationChannel();
            createNotificationChannel(context, channel);
            channelId = channel.getId();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder
                .setContentTitle(title)
                .setContentText(body)
                .setTicker(lotOfStuff)
                .setSmallIcon(getSmallIconId(context))
                .setLargeIcon(getLargeIcon(context))
                .setContentIntent(pContentIntent)
                .setDeleteIntent(pDeleteIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setShowWhen(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setCategory(Notification.CATEGORY_STATUS);
        }
        // For example, a 45-character body exceeds the limit of 38 and is shown in full when
        // expanded. A body of 38 characters or fewer keeps the default one-line style.
        if (body.length() > SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT) {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        }
        return notificationBuilder;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel getNotificationChannel() {
        String channelId = "alchemy";
        String channelName = "Push notifications";
        int channelImportance = NotificationManager.IMPORTANCE_HIGH;
        return new NotificationChannel(channelId, channelName, channelImportance);
    }

    private Bitmap getLargeIcon(Context context) {
        return null;
    }

    /**
     * Malformed JSON is logged together with its exception, and any other failure is caught by the
     * Throwable branch. In both cases null is returned and the caller stops.
     */
    private NotificationPayload getPushData(Intent intent) {
        JSONObject json;
        try {
            json = new JSONObject(intent.getStringExtra(KEY_PUSH_DATA));
            return new NotificationPayload(json);
        } catch (JSONException e) {
            Logger.error("AlchemyPush", "Unexpected JSONException when receiving push data: ", e);
            return null;
        } catch (Throwable t) {
            Logger.error("AlchemyPush", "Can not get push data from intent.");
            return null;
        }
    }

    /**
     * Bundle.getInt returns 0 when the meta-data key is missing, and 0 falls back to the default
     * small icon.
     */
    private int getSmallIconId(Context context) {
        int id = 0;
        Bundle metaData = AppUtils.getMetaData(context);
        if (metaData != null) {
            id = metaData.getInt(PROPERTY_PUSH_ICON);
        }
        if (id == 0) {
            id = AppUtils.getDefaultSmallIcon();
        }
        return id;
    }

    /**
     * A non-empty payload URI opens as an ACTION_VIEW intent; otherwise the launcher activity is
     * the target. The push extras are attached in both cases.
     */
    private void handlePushData(Context context, NotificationPayload payload, Bundle extras) {
        String uri = payload.uri;
        Class<? extends Activity> cls = getActivity(context);

        Intent intent;

        if (!TextUtils.isEmpty(uri)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        } else {
            intent = new Intent(context, cls);
        }

        intent.putExtras(extras);

        // Before Jelly Bean, the intent is started directly from the service context, which needs
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP brings an existing instance of the activity forward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityLauncher.launch(context, cls, intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String action = intent.getStringExtra(KEY_ACTION);
        if (action != null) {
            switch (action) {
                case "com.welnetra.alchemy.push.intent.RECEIVE":
                    pushReceive(this, intent);
                    break;
                case "com.welnetra.alchemy.push.intent.OPEN":
                    pushOpen(this, intent);
                    break;
                case "com.welnetra.alchemy.push.intent.DELETE":
                    pushDismiss(this, intent);
                    break;
                default:
                    break;
            }
        }
    }

    private void pushDismiss(Context context, Intent intent) {
    }

    /**
     * A payload that fails to parse ends the open with no tracking and no callback.
     */
    private void pushOpen(Context context, Intent intent) {
        boolean handled;
        AlchemyNotificationOpenResult openResult = new AlchemyNotificationOpenResult();
        NotificationPayload payload = getPushData(intent);
        openResult.payload = payload;

        if (payload == null) {
            return;
        }

        PushTracker.trackOpen(payload.notificationID);

        // The subclass returns true when it has handled the open itself
        handled = onPushOpen(context, openResult);
        if (handled) {
            return;
        }

        handlePushData(context, payload, intent.getExtras());
    }

    /**
     * A payload that fails to parse ends the receive before tracking, the rebroadcast or the
     * callback.
     */
    private void pushReceive(Context context, Intent intent) {
        boolean handled;
        AlchemyNotificationReceivedResult receiveResult = new AlchemyNotificationReceivedResult();
        NotificationPayload payload = getPushData(intent);

        if (payload == null) {
            return;
        }

        Logger.verbose("DAlchemyPush", "Received push data: " + payload);

        PushTracker.trackReceive(payload.notificationID);

        // The rebroadcast is limited to this app's package, carries all incoming extras and
        // happens before the subclass hook, so it still runs when the hook handles the push.
        if (payload.action != null) {
            Bundle extras = intent.getExtras();
            Intent actionIntent = new Intent();
            if (extras != null) {
                actionIntent.putExtras(extras);
            }
            actionIntent.setAction(payload.action);
            actionIntent.setPackage(context.getPackageName());
            context.sendBroadcast(actionIntent);
        }

        receiveResult.payload = payload;
        // The subclass returns true when it has handled the push itself
        handled = onPushReceive(context, receiveResult);
        if (handled) {
            return;
        }

        // The incoming extras, which include KEY_PUSH_DATA, are passed on to the tap and dismiss
        // intents, so the later OPEN and DELETE broadcasts can parse the same payload again.
        NotificationCompat.Builder builder = getNotification(context, payload, intent.getExtras());
        Notification notification = null;
        if (builder != null) {
            notification = builder.build();
        }
        if (notification != null) {
            PushNotifier.getInstance().show(context, notification);
        }
    }
}
