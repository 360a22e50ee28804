/*
 * Adds to AbsNativeRequest a busy flag, the time of the last request, the loaded native ad and two
 * statistic sinks. loadAd and preLoad set the busy flag, which only setRequestStatus(false)
 * clears; until then every loadAd returns true. Each statistic method reports to GrowingIO when a
 * key set is present, and always to Firebase with the AdsItem's source and the unit id. The notify
 * methods forward results to the listener when one is set.
 */
package us.renbenix.advsdk.iinterface;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;

/**
 * Base of the network requests: request state, the loaded native, statistics and the
 * notifications to the manager's listener.
 */
public abstract class BaseNativeRequest<T extends AbsPgNative> extends AbsNativeRequest {
    /**
     * Must be non-null for the statistics, which read mAdsItem.source.
     */
    protected AdsItem mAdsItem;
    /**
     * Set by loadAd and preLoad, in System.currentTimeMillis milliseconds.
     */
    protected long mLastRequesttime;
    private boolean mIsRequesting;
    private T mNativeAd;
    private IGIOStatistic mGIOStatistic;

    public BaseNativeRequest(AdsItem item) {
        mAdsItem = item;
    }

    /**
     * 判断控制是否可以全部拦截广告: a request already loading is not started again.
     */
    @Override
    public boolean loadAd() {
        if (mIsRequesting) {
            return true;
        }
        // Example: the first loadAd sets the flag and returns false; a second call before
        // setRequestStatus(false) returns true, changes nothing and keeps the first time.
        setRequestStatus(true);
        mLastRequesttime = System.currentTimeMillis();
        return false;
    }

    public void preLoad() {
        // Unlike loadAd, it does not check the flag, so it also resets the time of a request
        // already running.
        setRequestStatus(true);
        mLastRequesttime = System.currentTimeMillis();
    }

    /**
     * Networks without GrowingIO keys set none; their requests then report to Firebase only.
     */
    public void setGIOStatisticKey(IGIOStatistic statistic) {
        mGIOStatistic = statistic;
    }

    public void setRequestStatus(boolean requesting) {
        mIsRequesting = requesting;
    }

    public void addNative(T nativeAd) {
        mNativeAd = nativeAd;
    }

    public T getNativeAd() {
        return mNativeAd;
    }

    public Object getExtraParams(String key) {
        return mExtraParams == null ? null : mExtraParams.get(key);
    }

    public String getTag() {
        // Class name plus a space, ready to prefix log text.
        return getClass().getSimpleName() + " ";
    }

    private String getUnitId() {
        // null until setIds is called; the reports then carry a null unit.
        return mIds == null ? null : mIds.mUnitid;
    }

    public void statisticStartRequest() {
        if (mGIOStatistic != null) {
            GrowingIOStatistic.reportGrowingIO(mGIOStatistic.getRequestCountKey(), getUnitId());
        }
        FirebaseStatistic.reportThirdSdkInfo(RenlaLixConstants.FirebaseKey.KEY_THIRDSDK_REQUEST_COUNT, mAdsItem.source, getUnitId());
    }

    public void statisticSuccessRequest() {
        if (mGIOStatistic != null) {
            GrowingIOStatistic.reportGrowingIO(mGIOStatistic.getRequestSuccessKey(), getUnitId());
        }
        FirebaseStatistic.reportThirdSdkInfo(RenlaLixConstants.FirebaseKey.KEY_THIRDSDK_REQUEST_SUCCESS, mAdsItem.source, getUnitId());
    }

    public void statisticFailedRequest(String msg) {
        if (mGIOStatistic != null) {
            GrowingIOStatistic.reportGrowingIO(mGIOStatistic.getRequestFailedKey(), getUnitId());
            // A failure sends two GrowingIO events: the count under the unit, and the message
            // under its own key.
            GrowingIOStatistic.reportGrowingIO(mGIOStatistic.getRequestFailedErrorMsgKey(), msg);
        }
        FirebaseStatistic.reportThirdSdkInfo(RenlaLixConstants.FirebaseKey.KEY_THIRDSDK_REQUEST_FAILED, mAdsItem.source, getUnitId());
    }

    public void statisticCalculateRequestConsume(long consume) {
        if (mGIOStatistic != null) {
            // The duration itself goes only to GrowingIO; Firebase gets the source and unit under
            // the consume key.
            GrowingIOStatistic.reportGrowingIO(mGIOStatistic.getRequestConsumeKey(), String.valueOf(consume));
        }
        FirebaseStatistic.reportThirdSdkInfo(RenlaLixConstants.FirebaseKey.KEY_THIRDSDK_CONSUME, mAdsItem.source, getUnitId());
    }

    public void statisticShow() {
        if (mGIOStatistic != null) {
            GrowingIOStatistic.reportGrowingIO(mGIOStatistic.getRequestShowCountKey(), getUnitId());
        }
        FirebaseStatistic.reportThirdSdkInfo(RenlaLixConstants.FirebaseKey.KEY_THIRDSDK_SHOW, mAdsItem.source, getUnitId());
    }

    public void notifySuccess(AbsPgNative nativeAd) {
        // Without a listener the result is dropped silently; the same holds for every notify
        // method.
        if (mListener != null) {
            mListener.onAdLoaded(nativeAd);
        }
    }

    public void notifyFaile(String msg) {
        if (mListener != null) {
            mListener.onAdFailed(msg);
        }
    }

    public void notifyClick(AbsPgNative nativeAd) {
        if (mListener != null) {
            mListener.onAdClicked(nativeAd);
        }
    }

    public void notifyRewardVideoSuccess(AbsPgNative nativeAd) {
        if (mListener != null) {
            mListener.onRewardVideoSuccess(nativeAd);
        }
    }
}
