/*
 * Singleton front for GlobalDataBase, rebuilt whenever RenlaLixManager's context changes, so every
 * read and write goes through the store built for the current context. Callers should call
 * getInstance each time rather than keep the instance, because init with a new context replaces
 * it.
 */
package us.renbenix.advsdk.utils;

import android.content.Context;

import us.renbenix.advsdk.database.GlobalDataBase;
import us.renbenix.advsdk.iinterface.IDataSave;
import us.renbenix.advsdk.manager.RenlaLixManager;

/**
 * The SDK's key-value store, shared by the app's processes through GlobalProvider.
 */
public class AdvPrefUtil {
    private static AdvPrefUtil sInstance;
    private final Context mContext;
    private final IDataSave mStore;

    private AdvPrefUtil(Context context) {
        mContext = context;
        mStore = new GlobalDataBase(context);
    }

    public static synchronized AdvPrefUtil getInstance() {
        Context context = RenlaLixManager.getInstance().getContext();
        // The context is compared by reference: a different object makes a new store even if it
        // describes the same app.
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new AdvPrefUtil(context);
        }
        return sInstance;
    }

    public void putLong(String key, long value) {
        mStore.putDataLong(key, value);
    }

    public long getLong(String key, long defValue) {
        return mStore.getDataLong(key, defValue);
    }

    public void putString(String key, String value) {
        mStore.putDataString(key, value);
    }

    public String getString(String key, String defValue) {
        return mStore.getDataString(key, defValue);
    }
}
