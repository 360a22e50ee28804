/*
 * Stores device identifiers (sn, dn, device id) and a URL list in a single PrefStoreAdapter
 * storage, behind a lazily created singleton. The identifiers are plain strings, and the URL list
 * is kept as one comma-joined string that is split again on read. Every setter ignores null or
 * empty input, so a stored value can be replaced but never cleared through this class. Getters
 * return null when nothing has been stored.
 */
package com.galdenix.android.data;

import android.content.Context;
import android.text.TextUtils;

import com.welnetra.base.component.AppContextHolder;
import com.galdenix.android.utils.PrefStoreAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DevicePrefs {
    private static final String STORAGE_NAME = "GALDENIX%PREF_FLAGS";

    private static final String KEY_SN = "info_sn";
    private static final String KEY_DN = "info_dn";

    private static final String KEY_DEVICE_ID = "info_device_id";

    private static final String KEY_PRELOAD_URL_BLACK_LIST = "preload_url_black_list";

    /**
     * Created without synchronization by whichever getInstance overload runs first, and that call
     * fixes the context; a context passed on later calls is ignored.
     */
    private static DevicePrefs INSTANCE;

    private PrefStoreAdapter prefs;

    private DevicePrefs(Context context) {
        prefs = new PrefStoreAdapter(context, STORAGE_NAME);
    }

    public static DevicePrefs getInstance() {
        if (INSTANCE == null) INSTANCE = new DevicePrefs(AppContextHolder.getAppContext());

        return INSTANCE;
    }

    public static DevicePrefs getInstance(Context context) {
        if (INSTANCE == null) INSTANCE = new DevicePrefs(context);

        return INSTANCE;
    }

    public String getDn() {
        return prefs.getString(KEY_DN, null);
    }

    public void setDn(String value) {
        // An empty value returns early, so an existing dn stays in place.
        if (TextUtils.isEmpty(value)) return;
        prefs.put(KEY_DN, value);
    }

    public String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, null);
    }

    public void setDeviceId(String value) {
        if (TextUtils.isEmpty(value)) return;
        prefs.put(KEY_DEVICE_ID, value);
    }

    public String getSn() {
        return prefs.getString(KEY_SN, null);
    }

    public void setSn(String value) {
        if (TextUtils.isEmpty(value)) return;
        prefs.put(KEY_SN, value);
    }

    public List<String> getPreloadUrlBlackList() {
        String rawString = prefs.getString(KEY_PRELOAD_URL_BLACK_LIST, null);
        if (rawString == null) return null;
        // Splitting "a.com,b.com" gives the list [a.com, b.com]; an empty array leads to the null
        // return below.
        String[] blackList = TextUtils.split(rawString, ",");
        if (blackList != null && blackList.length > 0) {
            List<String> list = new ArrayList<>(blackList.length);
            Collections.addAll(list, blackList);
            return list;
        }

        return null;
    }

    public void saveSdkVersion() {
        // Writes the fixed integer 65 under the literal key "sdk_ver", which no getter in this
        // class reads back.
        prefs.put("sdk_ver", 65);
    }

    public void setPreloadUrlBlackList(List<String> blackList) {
        // A null or empty list is ignored, so the stored list keeps its old value; an entry that
        // itself contains a comma comes back as two entries on read.
        if (blackList == null || blackList.isEmpty()) return;
        String rawString = TextUtils.join(",", blackList);
        prefs.put(KEY_PRELOAD_URL_BLACK_LIST, rawString);
    }
}
