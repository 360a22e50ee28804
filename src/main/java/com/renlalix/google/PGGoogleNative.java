/*
 * Adapts one AdMob native ad, of the app install or the content kind, to the AbsPgNative contract.
 * Each getter checks whether the ad is a NativeAppInstallAd and otherwise casts it to
 * NativeContentAd, so only those two kinds may be wrapped. getId hashes type and content into the
 * identity that equals compares. registerView binds the ad to the layout, adds the layout to the
 * container and records a show with the same counters as the Facebook wrapper. destory is empty,
 * so nothing is released through this wrapper.
 */
package com.renlalix.google;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.renlalix.GIOAdmobStatistic;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;

/**
 * Wraps one AdMob NativeAppInstallAd or NativeContentAd (type 2); getNativeObject hands it to the
 * AdMob layouts, whose root NativeAdView registerView binds to the ad.
 */
public class PGGoogleNative extends AbsPgNative {
    private final AdsItem mAdsItem;
    /**
     * Either a NativeAppInstallAd or a NativeContentAd, which is what PGGoogleNativeRequest
     * delivers. Any other NativeAd would fail the cast in the getters.
     */
    private final NativeAd mAd;
    private final StrategySettingData mIds;

    public PGGoogleNative(AdsItem adsItem, NativeAd ad, StrategySettingData ids) {
        mAdsItem = adsItem;
        mAd = ad;
        mIds = ids;
    }

    @Override
    public AdsItem getAdvItem() {
        return mAdsItem;
    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public String getId() {
        // Same hashing as the Facebook wrapper but with type 2, so the string starts with "2". An
        // ad titled "Sale" with no images and no icon hashes "2Salenullnull".
        return String.valueOf((getType() + getTitle() + getImageUrl() + getIconUrl()).hashCode());
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public String getTitle() {
        // Both kinds have a headline; the instanceof test only picks which class to cast to.
        return mAd instanceof NativeAppInstallAd ? ((NativeAppInstallAd) mAd).getHeadline() : ((NativeContentAd) mAd).getHeadline();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return mAd instanceof NativeAppInstallAd ? ((NativeAppInstallAd) mAd).getBody() : ((NativeContentAd) mAd).getBody();
    }

    @Override
    public String getImageUrl() {
        // Only the first image is used, and a null or empty list gives a null URL.
        List<NativeAd.Image> images = mAd instanceof NativeAppInstallAd ? ((NativeAppInstallAd) mAd).getImages() : ((NativeContentAd) mAd).getImages();
        return images == null || images.isEmpty() ? null : images.get(0).getUri().toString();
    }

    @Override
    public String getIconUrl() {
        // App install ads supply their icon and content ads their logo, so the icon URL of a
        // content ad is the logo's.
        NativeAd.Image icon = mAd instanceof NativeAppInstallAd ? ((NativeAppInstallAd) mAd).getIcon() : ((NativeContentAd) mAd).getLogo();
        return icon == null ? null : icon.getUri().toString();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getBtnText() {
        return mAd instanceof NativeAppInstallAd ? ((NativeAppInstallAd) mAd).getCallToAction() : ((NativeContentAd) mAd).getCallToAction();
    }

    @Override
    public Object getNativeObject() {
        return mAd;
    }

    @Override
    public boolean equals(AbsPgNative nativeAdvItem) {
        // Overloads equals with an AbsPgNative parameter, using the getId hash as identity.
        return nativeAdvItem != null && getId().equals(nativeAdvItem.getId());
    }

    @Override
    public String getDisplayFormat() {
        return mAdsItem != null ? mAdsItem.displayFormat : "";
    }

    @Override
    public int getSubType() {
        return -1;
    }

    @Override
    public String getUnitId() {
        // A null mIds gives a null unit id, which the show reports then carry.
        return mIds == null ? null : mIds.mUnitid;
    }

    @Override
    public void setBtnView(View btnView) {
    }

    @Override
    public void adClick(Context context) {
    }

    /**
     * Empty, unlike the Facebook wrapper, which destroys its ad here.
     */
    @Override
    public void destory(Context context) {
    }

    /**
     * Binds the ad to a NativeAdView root and adds the view to the container.
     */
    @Override
    public void registerView(View view, List<View> clickViews, ViewGroup container) {
        // There is no early return here, unlike the Facebook wrapper, so the view is always added
        // to the container.
        super.registerView(view, clickViews, container);
        // Only a NativeAdView root gets the ad. Any other view is still added and counted as
        // shown, but it is not bound to the ad.
        if (view instanceof NativeAdView) {
            ((NativeAdView) view).setNativeAd(mAd);
        }
        container.addView(view);

        RenlaLixManager.getInstance().getAppRunParams().addShowTimes();
        // A fresh GIOAdmobStatistic built with true is created only to read the show-count key.
        GrowingIOStatistic.reportGrowingIO(new GIOAdmobStatistic(true).getRequestShowCountKey(), getUnitId());
        if (mAdsItem != null) {
            FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsItem.source, getUnitId());
        }
        new AdvImpressionTask(view.getContext(), mAdsItem, this).execute();
    }
}
