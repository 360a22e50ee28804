/*
 * Gson model of the device and app description, written under the JSON keys in its annotations.
 * The constructor takes the app, SDK, locale and network values. Platform, browser kernel, kernel
 * version, brand and model come from field initializers that read android.os.Build when an
 * instance is created. The "dn", "sn" and "resolution" values are filled in afterwards through
 * setters.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

public final class Info {

    @SerializedName("dn")
    private String mDeviceNum;

    @SerializedName("sn")
    private String mSerializedNum;

    @SerializedName("resolution")
    private String mResolution;

    /**
     * Fixed to "android"; no setter changes it.
     */
    @SerializedName("os")
    private String mPlatform = "android";

    /**
     * API levels above KITKAT (19), i.e. 20 and up, report "chromium", and 19 and below report
     * "webkit".
     */
    @SerializedName("browserKernel")
    private String mBrowserKernel = android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT ? "chromium" : "webkit";

    /**
     * Holds the Android release string from Build, not a separate browser version.
     */
    @SerializedName("browserKernelVer")
    private String mBrowserKernelVer = android.os.Build.VERSION.RELEASE;

    @SerializedName("brand")
    private String mBrand = android.os.Build.BRAND;

    @SerializedName("model")
    private String mModel = android.os.Build.MODEL;

    @SerializedName("appPkg")
    private String mPkg;

    @SerializedName("pkgVer")
    private String mPkgVersion;

    @SerializedName("sdkVN")
    private String mSdkVersion;

    @SerializedName("sdkVC")
    private String mSdkVersionCode;

    @SerializedName("deviceId")
    private String mDeviceHash;

    /**
     * Written as "channel" but read through getAppId.
     */
    @SerializedName("channel")
    private String mAppId;

    @SerializedName("osVer")
    private String mOsVer;

    @SerializedName("timeZone")
    private String mTimeZone;

    @SerializedName("appVN")
    private String mAppVersionName;

    @SerializedName("appVC")
    private String mAppVersionCode;

    @SerializedName("lang")
    private String mLangue;

    @SerializedName("net")
    private String mNet;


    /**
     * All twelve arguments are stored exactly as given, with no null checks; "dn", "sn" and
     * "resolution" stay null until their setters run.
     */
    public Info(String pkg, String pkgVer, String sdkVer, String sdkVerCode, String deviceHash,
                String appId, String osVersion, String timeZone, String appVerName,
                String appVerCode, String lan, String net) {
        mPkg = pkg;
        mPkgVersion = pkgVer;
        mSdkVersion = sdkVer;
        mSdkVersionCode = sdkVerCode;
        mDeviceHash = deviceHash;
        mAppId = appId;
        mOsVer = osVersion;
        mTimeZone = timeZone;
        mAppVersionName = appVerName;
        mAppVersionCode = appVerCode;
        mLangue = lan;
        mNet = net;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getDeviceHash() {
        return mDeviceHash;
    }

    public String getDeviceNum() {
        return mDeviceNum;
    }

    public String getOsVer() {
        return mOsVer;
    }

    public String getPkg() {
        return mPkg;
    }

    public String getPkgVersion() {
        return mPkgVersion;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getResolution() {
        return mResolution;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public String getSdkVersionCode() {
        return mSdkVersionCode;
    }

    public String getSerializedNum() {
        return mSerializedNum;
    }

    public String getTimeZone() {
        return mTimeZone;
    }


    /**
     * The two chainable setters return this, e.g. info.setDeviceNum(a).setSerializedNum(b);
     * setmResolution returns void and cannot be chained.
     */
    public Info setDeviceNum(String deviceNum) {
        mDeviceNum = deviceNum;
        return this;
    }

    public Info setSerializedNum(String serializedNum) {
        mSerializedNum = serializedNum;
        return this;
    }

    public void setmResolution(String resolution) {
        mResolution = resolution;
    }
}
