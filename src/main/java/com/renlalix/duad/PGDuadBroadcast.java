package com.renlalix.duad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import us.renbenix.advsdk.utils.AdvLog;

/**
 * Hears app installs and removals for the DU network.
 */
public class PGDuadBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AdvLog.Log("duad " + intent.getAction() + " " + intent.getDataString());
    }
}
