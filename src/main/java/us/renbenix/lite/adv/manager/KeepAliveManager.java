/*
 * Starts the keep-alive service from any context, and stores the service instance handed to it
 * through register.
 */
package us.renbenix.lite.adv.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import us.renbenix.advsdk.utils.AdvLog;
import us.renbenix.lite.adv.keepalive.AdvTransferService;

/**
 * Starts the keep-alive service and holds it while it runs.
 */
public class KeepAliveManager {
    private static final KeepAliveManager sInstance = new KeepAliveManager();
    private Service mService;

    public static KeepAliveManager getInstance() {
        return sInstance;
    }

    public void start(Context context) {
        try {
            // startService can throw, for example when the system forbids starting a service from
            // the background; the failure is only logged.
            context.startService(new Intent(context, AdvTransferService.class));
        } catch (Exception e) {
            AdvLog.Log("keep alive start failed: " + e.getMessage());
        }
    }

    public void register(Service service) {
        mService = service;
    }
}
