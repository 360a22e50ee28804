package com.renlalix;

import us.renbenix.advsdk.RenlaLixConstants.GrowingIOKey;
import us.renbenix.advsdk.iinterface.IGIOStatistic;

/**
 * The GrowingIO keys of the DU (Baidu) native or interstitial requests.
 */
public class GIOBaiduStatistic implements IGIOStatistic {
    private final boolean mIsNative;

    public GIOBaiduStatistic(boolean isNative) {
        mIsNative = isNative;
    }

    @Override
    public String getRequestCountKey() {
        return mIsNative ? GrowingIOKey.KEY_BAIDU_NATIVE_REQUEST_COUNT : GrowingIOKey.KEY_BAIDU_INTERSTIAL_REQUEST_COUNT;
    }

    @Override
    public String getRequestFailedErrorMsgKey() {
        return mIsNative ? GrowingIOKey.KEY_BAIDU_NATIVE_ERRMSG : GrowingIOKey.KEY_BAIDU_INTERSTIAL_ERRMSG;
    }

    @Override
    public String getRequestFailedKey() {
        return mIsNative ? GrowingIOKey.KEY_BAIDU_NATIVE_FAILED : GrowingIOKey.KEY_BAIDU_INTERSTIAL_FAILED;
    }

    @Override
    public String getRequestSuccessKey() {
        return mIsNative ? GrowingIOKey.KEY_BAIDU_NATIVE_SUCCESS : GrowingIOKey.KEY_BAIDU_INTERSTIAL_SUCCESS;
    }

    @Override
    public String getRequestConsumeKey() {
        return mIsNative ? GrowingIOKey.KEY_BAIDU_NATIVE_REQUEST_CONSUME : GrowingIOKey.KEY_BAIDU_INTERSTIAL_REQUEST_CONSUME;
    }

    @Override
    public String getRequestShowCountKey() {
        return mIsNative ? GrowingIOKey.KEY_BAIDU_NATIVE_SHOWCOUNT : GrowingIOKey.KEY_BAIDU_INTERSTIAL_SHOWCOUNT;
    }
}
