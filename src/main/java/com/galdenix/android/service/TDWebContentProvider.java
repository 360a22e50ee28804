/*
 * Remote-preference provider that serves the preference group AppKeyStoreImpl reads, under the
 * app's content-provider authority. When it is created in the :tdWeb process, it also hands the
 * main thread to MainLooperRunner and installs the default exception handler chain. Under memory
 * pressure it recycles hybrid state.
 */
package com.galdenix.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galdenix.android.bugsnag.BugsnagExceptionHandler;
import com.galdenix.android.hybrid.HybridManager;
import com.galdenix.android.remotepreferences.RemotePreferenceProvider;
import com.galdenix.android.utils.AppInfo;

public class TDWebContentProvider extends RemotePreferenceProvider {

    @Override
    protected String getAuthority(Context context) {
        return AppInfo.getContentProviderAuthority(context);
    }

    public TDWebContentProvider() {
        // This name must match the one AppKeyStoreImpl opens through RemotePreferences.
        super(new String[]{"GALDENIX%PREF_MAIN"});
    }


    @Override
    public boolean onCreate() {
        // The endless main loop and the crash handler are for the web process the manifest puts
        // this provider in; a host that runs every component in one process keeps its own.
        if ((getContext().getPackageName() + ":tdWeb").equals(TDServiceProvider.getCurrentProcessName(getContext()))) {
            new Handler(Looper.getMainLooper()).post( new MainLooperRunner(this));
            Thread.setDefaultUncaughtExceptionHandler(new BugsnagExceptionHandler(
                    new IgnoringExceptionHandler(this)));
        }

        return super.onCreate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_MODERATE and COMPLETE trigger recycle; lighter levels, such as BACKGROUND or
        // the RUNNING ones, only reach the superclass.
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            HybridManager.getInstance().recycle();
        }

    }


}
