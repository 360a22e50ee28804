/*
 * Started service that runs ApiClient.ping on a thread of its own, since ping blocks, and stores
 * the elapsed time in sTtl for getTtl.
 */
package com.zalteto.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalteto.net.ApiClient;
import com.zalteto.utils.ErrorLogger;

/**
 * Measures the round trip to the game server once per start; getTtl gives it in milliseconds, empty
 * until a ping succeeded.
 */
public class PingService extends Service {
    /**
     * volatile because the worker thread writes it while other threads read it.
     */
    private static volatile String sTtl = "";

    public static String getTtl() {
        return sTtl;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            long start = System.currentTimeMillis();
            if (ApiClient.ping()) {
                // Example: a start at 1000 ms and a reply at 1230 ms store "230"; a failed ping
                // keeps the earlier value.
                sTtl = String.valueOf(System.currentTimeMillis() - start);
            } else {
                ErrorLogger.info("PingService: server not reached");
            }
            stopSelf(startId);
        }).start();
        // Not sticky: if the process is killed, the service is not restarted to ping again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
