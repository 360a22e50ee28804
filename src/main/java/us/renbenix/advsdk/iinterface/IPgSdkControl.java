/*
 * Base for a network adapter: RenlaLixManager.addControl keys it by getSdkType and calls initSdk
 * once, and the waterfall calls createObject for each entry whose loadSDK matches that type.
 * Subclasses report the init outcome through onInitSuccess or onInitFailed, which pass the sdk
 * type to the callback.
 */
package us.renbenix.advsdk.iinterface;

import android.content.Context;

import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;

/**
 * One ad network: it starts its SDK and makes the request for a waterfall entry. The manager keeps
 * one per getSdkType().
 */
public abstract class IPgSdkControl {
    /**
     * Held as given to the constructor; RenlaLixManager passes no context here itself.
     */
    protected Context mApplication;
    protected boolean mIsDebug;

    public IPgSdkControl(Context application, boolean isDebug) {
        mApplication = application;
        mIsDebug = isDebug;
    }

    public abstract AbsNativeRequest createObject(AdsItem item);

    public abstract void initSdk(ISdkInitCallback callback);

    public abstract String getSdkType();

    public abstract void goToAppWall(Context context, Map<String, Object> map);

    public abstract void preLoadAppWALL(Map<String, Object> map);

    /**
     * Whether initSdk may run off the main thread.
     */
    public boolean isAllowBackThread() {
        // With the default false, addControl runs initSdk on the thread that called addControl.
        return false;
    }

    protected void onInitSuccess(ISdkInitCallback callback) {
        // A null callback is tolerated, so a subclass may call this without checking.
        if (callback != null) {
            callback.onSuccess(getSdkType());
        }
    }

    protected void onInitFailed(ISdkInitCallback callback) {
        if (callback != null) {
            callback.onFailed(getSdkType());
        }
    }
}
