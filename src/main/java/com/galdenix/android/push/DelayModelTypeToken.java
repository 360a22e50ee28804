/*
 * Captures DelayModel<PushData> so Gson can rebuild the generic model from the alarm's JSON extra.
 */
package com.galdenix.android.push;

import com.google.gson.reflect.TypeToken;
import com.galdenix.android.internal.data.local.PushData;

class DelayModelTypeToken extends TypeToken<DelayModel<PushData>> {
    final DelayNotificationReceiver receiver;

    DelayModelTypeToken(DelayNotificationReceiver receiver) {
        this.receiver = receiver;
    }
}
