package com.renlalix;

import us.renbenix.advsdk.RenlaLixConstants.GrowingIOKey;
import us.renbenix.advsdk.iinterface.IGIOStatistic;

/**
 * The GrowingIO keys of the Facebook native or interstitial requests.
 */
public class IGIOFaceBookStatistic implements IGIOStatistic {
    private final boolean mIsNative;

    public IGIOFaceBookStatistic(boolean isNative) {
        mIsNative = isNative;
    }

    @Override
    public String getRequestCountKey() {
        return mIsNative ? GrowingIOKey.KEY_FACEBOOK_NATIVE_REQUEST_COUNT : GrowingIOKey.KEY_FACEBOOK_INTERSTIAL_REQUEST_COUNT;
    }

    @Override
    public String getRequestFailedErrorMsgKey() {
        return mIsNative ? GrowingIOKey.KEY_FACEBOOK_NATIVE_ERRMSG : GrowingIOKey.KEY_FACEBOOK_INTERSTIAL_ERRMSG;
    }

    @Override
    public String getRequestFailedKey() {
        return mIsNative ? GrowingIOKey.KEY_FACEBOOK_NATIVE_FAILED : GrowingIOKey.KEY_FACEBOOK_INTERSTIAL_FAILED;
    }

    @Override
    public String getRequestSuccessKey() {
        return mIsNative ? GrowingIOKey.KEY_FACEBOOK_NATIVE_SUCCESS : GrowingIOKey.KEY_FACEBOOK_INTERSTIAL_SUCCESS;
    }

    @Override
    public String getRequestConsumeKey() {
        return mIsNative ? GrowingIOKey.KEY_FACEBOOK_NATIVE_REQUEST_CONSUME : GrowingIOKey.KEY_FACEBOOK_INTERSTIAL_REQUEST_CONSUME;
    }

    @Override
    public String getRequestShowCountKey() {
        return mIsNative ? GrowingIOKey.KEY_FACEBOOK_NATIVE_SHOWCOUNT : GrowingIOKey.KEY_FACEBOOK_INTERSTIAL_SHOWCOUNT;
    }
}
