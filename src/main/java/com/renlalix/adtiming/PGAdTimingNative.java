/*
 * Wraps one loaded AdTiming AdInfo as the framework's native ad. It exposes the title, description
 * and button text, and returns fixed empty or null values for the image URL, icon URL, subtitle
 * and ids. registerView rebuilds the host layout inside the SDK's NativeAdView, adding a media
 * view, an optional icon, the title and the call-to-action, and binds it to the NativeAd loader.
 * Each registration then reports a show event and counts a show, but starts an impression task
 * only once for a given view instance.
 */
package com.renlalix.adtiming;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.nativead.AdIconView;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAd;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.iinterface.IPgInnerListener;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;

public class PGAdTimingNative extends AbsPgNative {
    /**
     * The ad item config, the loaded ad (which may be null), the strategy data supplying the unit
     * id, the listener, and the loader that registerView binds to the NativeAdView.
     */
    AdsItem mAdsitem;
    AdInfo mAd;
    private StrategySettingData mIds;
    IPgInnerListener mListener;
    NativeAd mNativeLoder;

    public PGAdTimingNative(AdsItem adv, AdInfo object, StrategySettingData ids, IPgInnerListener listener, NativeAd nativeAd) {
        mAdsitem = adv;
        mAd = object;
        mIds = ids;
        mListener = listener;
        mNativeLoder = nativeAd;
    }

    @Override
    public String getTitle() {
        if (mAd == null) {
            return null;
        } else {
            return mAd.getTitle();
        }
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDesc() {
        if (mAd == null) {
            return null;
        } else {
            return mAd.getDesc();
        }
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getIconUrl() {
        // Returns null without an ad but an empty string with one, so a caller can tell the two
        // apart.
        if (mAd == null) {
            return null;
        } else {
            return "";
        }
    }

    @Override
    public String getBtnText() {
        if (mAd == null) {
            return "";
        } else {
            return mAd.getCallToActionText();
        }
    }

    @Override
    public String getId() {
        if (mAd == null) {
            // Without an ad the id is the current time, so it differs between calls. With an ad it
            // hashes "18" plus the title plus two empty strings. For example, a title of "Game"
            // hashes "18Game", so two ads with the same title share an id.
            return String.valueOf(System.currentTimeMillis());
        } else {
            return String.valueOf((getType() + getTitle() + getImageUrl() + getIconUrl()).hashCode());
        }
    }

    @Override
    public String getUnitId() {
        if (mIds == null) {
            return null;
        }
        return mIds.mUnitid;
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public int getSubType() {
        return getType();
    }

    @Override
    public int getType() {
        return 18;
    }

    @Override
    public void setBtnView(View btn) {

    }

    @Override
    public void destory(Context context) {

    }

    @Override
    public boolean equals(AbsPgNative absPgNative) {
        // Never reports a match, even when compared with itself.
        return false;
    }

    /**
     * Weak reference to the last view that started an impression task, so holding it does not keep
     * a detached view alive.
     */
    WeakReference<View> mViews;

    @Override
    public void registerView(View view, List<View> clickableViews, ViewGroup container) {
        // The base registration always runs, even when there is no ad or no video slot.
        super.registerView(view,clickableViews,container);
        if (mAd==null)
            return ;
        // The layout must contain a view tagged "layout_video"; without it nothing is rebuilt or
        // reported.
        ViewGroup layout = (ViewGroup) view.findViewWithTag("layout_video");
        if (layout==null)
            return ;
        // The container is emptied first, so it ends up holding only the new ad container.
        container.removeAllViews();
        MediaView mMediaView = new MediaView(view.getContext());
        // The values -1 and -1 are MATCH_PARENT, so the media view fills the video slot.
        RelativeLayout.LayoutParams mediaParames = new RelativeLayout.LayoutParams(-1, -1);
        layout.setVisibility(View.VISIBLE);
        layout.addView(mMediaView,mediaParames);


        NativeAdView adContainer = new NativeAdView(view.getContext());
        RelativeLayout.LayoutParams adContainerparam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Android does not allow a view to have two parents; without this detach, adding it to the
        // ad container would throw IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        adContainer.addView(view);

        AdIconView adIconView = new AdIconView(view.getContext());
        // The icon slot is optional; without a "layout_icon" view the SDK gets no icon view.
        ViewGroup iconLayout = (ViewGroup) view.findViewWithTag("layout_icon");
        if (iconLayout!=null){
            iconLayout.addView(adIconView);
            adContainer.setAdIconView(adIconView);
            iconLayout.setVisibility(View.VISIBLE);
        }

        View button = view.findViewWithTag("adv_btn");
        if (button!=null) {
            adContainer.setCallToActionView(button);
        }
        View textView = view.findViewWithTag("adv_title");
        if (textView!=null) {
            adContainer.setTitleView(textView);
        }
        adContainer.setMediaView(mMediaView);
        // The SDK receives the loader, not the AdInfo, after all subviews have been assigned.
        adContainer.setNativeAd(mNativeLoder);

        container.addView(adContainer,adContainerparam);

        // Show statistics and the show counter run on every registration, before the duplicate
        // check, so registering the same view again counts another show but starts no new
        // impression.
        GrowingIOStatistic.reportGrowingIO(
                new GIOAdtmingStatistic(GIOAdtmingStatistic.TYPE_NATIVE).getRequestShowCountKey(), getUnitId());
        FirebaseStatistic.reportThirdSdkInfo(
                "third_req_show",
                 mAdsitem.source,
                getUnitId());

        RenlaLixManager.getInstance().getAppRunParams().addShowTimes();

        // Without impression entries there is nothing for the impression task to send, so
        // registration stops after counting the show.
        if(mAdsitem == null || mAdsitem.impression == null || mAdsitem.impression.size() == 0){
            return;
        }

        // only report one impression per registered view
        if (mViews!=null&&mViews.get()!=null&&view.equals(mViews.get())){
            return ;
        }
        // Remember this view so that a later registration of the same instance skips the
        // impression.
        mViews = new WeakReference<View>(view);
        AdvImpressionTask impressionTask = new AdvImpressionTask(view.getContext(), mAdsitem, this);
        impressionTask.execute();
    }

    @Override
    public Object getNativeObject() {
        return mAd;
    }

    @Override
    public AdsItem getAdvItem() {
        return mAdsitem;
    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public String getDisplayFormat() {
        return mAdsitem != null ? mAdsitem.displayFormat : "";
    }

    @Override
    public void adClick(Context context) {

    }
}
