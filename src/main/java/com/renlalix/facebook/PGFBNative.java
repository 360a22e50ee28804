/*
 * Adapts one loaded Facebook native ad to the AbsPgNative contract used by the ad SDK. The text
 * and image getters read straight from the NativeAd, and getId hashes several of them into the
 * identity that equals compares. registerView is the only method with side effects. It builds the
 * Facebook media and icon views inside the caller's layout and registers that layout with the ad.
 * It then attaches the layout to the container and records a show in the run counters, GrowingIO,
 * Firebase and an impression task. destory releases the wrapped NativeAd.
 */
package com.renlalix.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.renlalix.IGIOFaceBookStatistic;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;

/**
 * Wraps one Facebook NativeAd (type 1). The ad's own MediaView and AdIconView go into the views
 * tagged "layout_video" and "layout_icon"; registerView then adds the ad view to the container.
 */
public class PGFBNative extends AbsPgNative {
    /**
     * Configuration of the slot this ad was loaded for. It may be null, and getDisplayFormat and
     * the Firebase report in registerView both guard against that.
     */
    private final AdsItem mAdsItem;
    private final NativeAd mAd;
    /**
     * Strategy ids from the request. Only mUnitid is read, for getUnitId, and a null mIds gives a
     * null unit id.
     */
    private final StrategySettingData mIds;

    public PGFBNative(AdsItem adsItem, NativeAd nativeAd, StrategySettingData ids) {
        mAdsItem = adsItem;
        mAd = nativeAd;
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
        // Identity is the hash of type, title, cover URL and icon URL joined as one string, and a
        // null part becomes the text "null". So two ads titled "Sale" with no cover and no icon
        // both hash "1Salenullnull" and count as equal.
        return String.valueOf((getType() + getTitle() + getImageUrl() + getIconUrl()).hashCode());
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public String getTitle() {
        return mAd.getAdTitle();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return mAd.getAdBody();
    }

    @Override
    public String getImageUrl() {
        // Returns null instead of failing when the ad has no cover image.
        return mAd.getAdCoverImage() == null ? null : mAd.getAdCoverImage().getUrl();
    }

    @Override
    public String getIconUrl() {
        return mAd.getAdIcon() == null ? null : mAd.getAdIcon().getUrl();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getBtnText() {
        return mAd.getAdCallToAction();
    }

    @Override
    public Object getNativeObject() {
        return mAd;
    }

    @Override
    public boolean equals(AbsPgNative nativeAdvItem) {
        // This overload takes an AbsPgNative, not an Object, so it does not override
        // Object.equals. Because getType is part of the hashed string, a Facebook ad and an AdMob
        // ad with the same text hash different strings.
        return nativeAdvItem != null && getId().equals(nativeAdvItem.getId());
    }

    @Override
    public String getDisplayFormat() {
        // Falls back to an empty string, not null, when there is no AdsItem.
        return mAdsItem != null ? mAdsItem.displayFormat : "";
    }

    @Override
    public int getSubType() {
        return -1;
    }

    @Override
    public String getUnitId() {
        return mIds == null ? null : mIds.mUnitid;
    }

    @Override
    public void setBtnView(View btnView) {
    }

    @Override
    public void adClick(Context context) {
    }

    @Override
    public void destory(Context context) {
        // Hands clean-up to the Facebook SDK, but this wrapper keeps its reference to the
        // destroyed ad.
        mAd.destroy();
    }

    /**
     * Needs a child tagged "layout_video"; without it nothing is registered or added.
     */
    @Override
    public void registerView(View view, List<View> clickViews, ViewGroup container) {
        // Runs before the early return, so the base registration happens even when the layout has
        // no video slot.
        super.registerView(view, clickViews, container);
        ViewGroup videoLayout = (ViewGroup) view.findViewWithTag("layout_video");
        if (videoLayout == null) {
            return;
        }
        // A fresh MediaView is created on each call, so registering the same layout twice adds a
        // second one.
        MediaView mediaView = new MediaView(view.getContext());
        // -1 by -1 is MATCH_PARENT for width and height, so the media fills the tagged slot.
        videoLayout.addView(mediaView, new RelativeLayout.LayoutParams(-1, -1));
        videoLayout.setVisibility(View.VISIBLE);
        // The icon slot is optional. When it is missing, a null icon view is passed to
        // registerViewForInteraction.
        AdIconView iconView = null;
        ViewGroup iconLayout = (ViewGroup) view.findViewWithTag("layout_icon");
        if (iconLayout != null) {
            iconView = new AdIconView(view.getContext());
            iconLayout.addView(iconView, new FrameLayout.LayoutParams(-1, -1));
        }
        // The views in clickViews decide which children trigger the ad's click handling.
        mAd.registerViewForInteraction(view, mediaView, iconView, clickViews);
        // The view is attached only after registration, and only on this path. Returning early
        // above leaves the container untouched.
        container.addView(view);

        // Show accounting runs on every registerView that gets past the video check, so
        // registering the same ad again counts a second show.
        RenlaLixManager.getInstance().getAppRunParams().addShowTimes();
        GrowingIOStatistic.reportGrowingIO(new IGIOFaceBookStatistic(true).getRequestShowCountKey(), getUnitId());
        if (mAdsItem != null) {
            FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsItem.source, getUnitId());
        }
        new AdvImpressionTask(view.getContext(), mAdsItem, this).execute();
    }
}
