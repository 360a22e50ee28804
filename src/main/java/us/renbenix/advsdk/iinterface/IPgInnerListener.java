/*
 * Callbacks a request uses to report its load outcome, clicks and rewarded completion;
 * RenlaLixManager's Waterfall both implements them and wraps them in one listener per step.
 */
package us.renbenix.advsdk.iinterface;

/**
 * What a request reports to the manager: notifySuccess, notifyFaile, notifyClick and
 * notifyRewardVideoSuccess land here.
 */
public interface IPgInnerListener {
    void onAdLoaded(AbsPgNative nativeAd);

    void onAdFailed(String msg);

    void onAdClicked(AbsPgNative nativeAd);

    void onRewardVideoSuccess(AbsPgNative nativeAd);
}
