/*
 * Runs as an Android service whose only work is to register itself with the shared
 * KeepAliveManager instance when the system creates it.
 */
package us.renbenix.lite.adv.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import us.renbenix.lite.adv.manager.KeepAliveManager;

/**
 * 进程保活服务。
 */
public class AdvTransferService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        final KeepAliveManager keepAliveManager = KeepAliveManager.getInstance();
        keepAliveManager.register(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service is meant to be started rather
        // than bound.
        return null;
    }
}
