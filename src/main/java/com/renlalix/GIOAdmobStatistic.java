package com.renlalix;

import us.renbenix.advsdk.RenlaLixConstants.GrowingIOKey;
import us.renbenix.advsdk.iinterface.IGIOStatistic;

/**
 * The GrowingIO keys of the AdMob native or interstitial requests.
 */
public class GIOAdmobStatistic implements IGIOStatistic {
    private final boolean mIsNative;

    public GIOAdmobStatistic(boolean isNative) {
        mIsNative = isNative;
    }

    @Override
    public String getRequestCountKey() {
        return mIsNative ? GrowingIOKey.KEY_ADMOB_NATIVE_REQUEST_COUNT : GrowingIOKey.KEY_ADMOB_INTERSTIAL_REQUEST_COUNT;
    }

    @Override
    public String getRequestFailedErrorMsgKey() {
        return mIsNative ? GrowingIOKey.KEY_ADMOB_NATIVE_ERRMSG : GrowingIOKey.KEY_ADMOB_INTERSTIAL_ERRMSG;
    }

    @Override
    public String getRequestFailedKey() {
        return mIsNative ? GrowingIOKey.KEY_ADMOB_NATIVE_FAILED : GrowingIOKey.KEY_ADMOB_INTERSTIAL_FAILED;
    }

    @Override
    public String getRequestSuccessKey() {
        return mIsNative ? GrowingIOKey.KEY_ADMOB_NATIVE_SUCCESS : GrowingIOKey.KEY_ADMOB_INTERSTIAL_SUCCESS;
    }

    @Override
    public String getRequestConsumeKey() {
        return mIsNative ? GrowingIOKey.KEY_ADMOB_NATIVE_REQUEST_CONSUME : GrowingIOKey.KEY_ADMOB_INTERSTIAL_REQUEST_CONSUME;
    }

    @Override
    public String getRequestShowCountKey() {
        return mIsNative ? GrowingIOKey.KEY_ADMOB_NATIVE_SHOWCOUNT : GrowingIOKey.KEY_ADMOB_INTERSTIAL_SHOWCOUNT;
    }
}
