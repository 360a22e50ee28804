/*
 * Keeps int, long and String values under string keys by passing every read and write, with the
 * application context, to the matching static method of GlobalProvider. Each getter passes its
 * second argument along as the fallback value.
 */
package us.renbenix.advsdk.database;

import android.content.Context;

import us.renbenix.advsdk.iinterface.IDataSave;

/**
 * 使用android provider持久化保存信息
 */
public class GlobalDataBase implements IDataSave {

    private Context mContext;

    public GlobalDataBase(Context c) {
        // Holding the application context rather than the one passed in means this object does not
        // keep a short-lived context such as an Activity alive; a null argument throws here.
        mContext = c.getApplicationContext();
    }

    @Override
    public void putDataLong(String key, long m) {
        GlobalProvider.save(mContext, key, m);
    }

    @Override
    public void putDataString(String key, String m) {
        GlobalProvider.save(mContext, key, m);
    }

    @Override
    public void putDataInt(String key, int m) {
        GlobalProvider.save(mContext, key, m);
    }

    @Override
    public int getDataInt(String key, int m) {
        return GlobalProvider.getInt(mContext, key, m);
    }

    @Override
    public long getDataLong(String key, long m) {
        return GlobalProvider.getLong(mContext, key, m);
    }

    @Override
    public String getDataString(String key, String m) {
        return GlobalProvider.getString(mContext, key, m);
    }
}
