/*
 * Turns a push payload into a PushManager.handlePush call: reads push_id, time, data and channel
 * as strings, parses data as JSON with push_id added, and returns false when the ID is missing or
 * the SDK is not initialized.
 */
package com.welnetra.alchemy.push.gcm;

import android.content.Context;
import android.text.TextUtils;

import com.welnetra.alchemy.core.PushManager;
import com.welnetra.alchemy.core.Logger;
import com.welnetra.alchemy.core.SdkState;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBundleProcessor {
    private static final String TAG = "com.welnetra.alchemy.push.gcm.h";

    public static boolean processBundle(Context context, PushDataSource bundle) {
        Logger.d(TAG, "processBundleFromReceiver");

        String pushId = bundle.getString("push_id");
        // A null or empty push_id drops the message.
        if (TextUtils.isEmpty(pushId))
            return false;

        String pushTime = bundle.getString("time");
        String dataString = bundle.getString("data");
        String pushChannel = bundle.getString("channel");

        Logger.v("DAlchemyPush", bundle.toString());

        JSONObject data = null;
        if (dataString != null) {
            try {
                data = new JSONObject(dataString);
                // Example: data {"a":1} with push_id "p9" becomes {"a":1,"push_id":"p9"}.
                data.put("push_id", pushId);
            } catch (JSONException e) {
                // If parsing fails, data stays null and the push still goes on to handlePush
                // without it.
                Logger.e("AlchemyPush", "Ignoring push because of JSON exception while processing: " + dataString, e);
            }
        }

        if (!SdkState.isInitialized()) {
            Logger.e("AlchemyPush", "TDPush not init");
            return false;
        }

        PushManager push = PushManager.getInstance();

        return push.handlePush(context, pushId, pushTime, pushChannel, data);
    }
}
