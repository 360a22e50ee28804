/*
 * Builds the device and app description that the HTTP wrapper reads through InfoSource. It is
 * built once, on the first getInfo, and that same object is returned afterwards. Device and serial
 * numbers start from DevicePrefs. The update methods can later replace them in the cached copy,
 * but do nothing before the first build.
 */
package com.galdenix.android.internal.data.remote;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.galdenix.android.data.DevicePrefs;
import com.galdenix.android.internal.data.model.Info;
import com.galdenix.android.net.okhttp.InfoSource;
import com.galdenix.android.utils.AppInfo;
import com.galdenix.android.utils.IdentityUtils;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfoProvider implements InfoSource {
    private String mAppId;

    private Context mContext;
    private DevicePrefs dataManager;

    public DeviceInfoProvider(Context context) {
        mContext = context;
        dataManager = DevicePrefs.getInstance(mContext);
    }

    /**
     * Stays null until the first getInfo call fills it.
     */
    private Info cachedInfo;

    public String getAppId() {
        return mAppId;
    }

    public DeviceInfoProvider setAppId(String appId) {
        this.mAppId = appId;
        return this;
    }

    @Override
    public Info getInfo() {
        if (cachedInfo == null) {
            cachedInfo = buildInfo();
        }
        return cachedInfo;
    }

    private Info buildInfo() {
        TimeZone timeZone = java.util.TimeZone.getDefault();
        // If getDisplayName throws, the zone name falls back to this empty string.
        String dipslayName = "";

        try {
            // false and SHORT ask for the short zone name without daylight time.
            dipslayName = timeZone.getDisplayName(false, TimeZone.SHORT);
        } catch (Exception e) {
            /* 忽略 */
        }

        // Screen pixels become the resolution string; e.g. 1080 wide and 1920 high give
        // "1080*1920".
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Argument order must match the Info constructor. The app version name is passed in two
        // positions. The app id is whatever setAppId stored before the first getInfo.
        Info body = new Info(
                mContext.getPackageName(),
                AppInfo.getVersionName(mContext),
                "2.2.7",
                String.valueOf(65),
                IdentityUtils.getIdentity(),
                mAppId,
                String.valueOf(Build.VERSION.SDK_INT),
                dipslayName,
                AppInfo.getVersionName(mContext),
                String.valueOf(AppInfo.getVersionCode(mContext)),
                Locale.getDefault().getLanguage(),
                AppInfo.getNetworkType(mContext)
        );
        StringBuilder resolution = new StringBuilder();
        resolution.append(width).append("*").append(height);
        body.setmResolution(resolution.toString());

        // These are read once, at build time; later values reach the cached Info only through
        // updateDeviceNum and updateSerializedNum.
        body.setDeviceNum(dataManager.getDn());
        body.setSerializedNum(dataManager.getSn());
        return body;
    }

    /**
     * 更新设备号
     */
    public void updateDeviceNum(String deviceNum) {
        // Before the first build there is nothing to update; buildInfo will then read the number
        // from DevicePrefs, which the callbacks also write.
        if (cachedInfo == null) {
            return;
        }
        cachedInfo.setDeviceNum(deviceNum);
    }

    /**
     * 更新序列号
     */
    public void updateSerializedNum(String serializedNum) {
        if (cachedInfo == null) {
            return;
        }
        cachedInfo.setSerializedNum(serializedNum);
    }
}
