/*
 * Wraps one loaded native ad from this network for the shared layer, exposing the title,
 * description and icon from the ad and a fixed empty image and button text. registerView builds a
 * media view and an optional ad-choice view inside tagged child containers, binds the ad to the
 * view, and adds the view to the given parent. It then starts an impression task. Identity works
 * as in the first network's wrapper: getId hashes the type and content strings.
 */
package com.renlalix.hillsmobi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hillsmobi.nativead.AdChoiceView;
import com.hillsmobi.nativead.MediaView;
import com.hillsmobi.nativead.NativeAd;

import java.lang.ref.WeakReference;
import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.iinterface.IPgInnerListener;
import us.renbenix.advsdk.network.AdvImpressionTask;

public class PGHillsmobiNative extends AbsPgNative {

    AdsItem mAdsitem;
    NativeAd mAd;
    IPgInnerListener mListener;
    private StrategySettingData mIds;

    public PGHillsmobiNative(AdsItem adsitem, NativeAd nativeAd, StrategySettingData ids, IPgInnerListener listener) {
        mAdsitem = adsitem;
        mAd = nativeAd;
        mListener = listener;
        mIds = ids;
    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public String getTitle() {
        if (mAd == null) return null;
        return mAd.getAdTitle();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDesc() {
        if (mAd == null) return null;
        return mAd.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        if (mAd == null) return null;
        return mAd.getAdIconURL();
    }

    /**
     * The image URL and button text are always "", so getId's hash varies only with the title and
     * icon.
     */
    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public String getBtnText() {
        return "";
    }

    @Override
    public void adClick(Context context) {

    }

    @Override
    public void destory(Context context) {

    }

    @Override
    public void setBtnView(View btnView) {

    }

    @Override
    public void registerView(View view, List<View> clickViews, ViewGroup viewGroups) {
        // The view must be non-null and contain a child tagged "layout_video". Without that child,
        // nothing is bound, the view is not added to the parent and no impression task starts.
        ViewGroup videoLayout = (ViewGroup) view.findViewWithTag("layout_video");
        if (videoLayout == null) {
            return;
        }
        // The media view fills its container and stretches images with FIT_XY.
        MediaView mediaView = new MediaView(view.getContext());
        mediaView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY); //图片的显示方式
        videoLayout.setVisibility(View.VISIBLE);
        videoLayout.addView(mediaView);


        // The ad-choice container is optional; when it is present, it is made visible and receives
        // an ad-choice view for this ad.
        ViewGroup adChoiceLayout = (ViewGroup) view.findViewWithTag("adv_choice");
        if (adChoiceLayout != null) {
            AdChoiceView adchoice = new AdChoiceView(view.getContext(), mAd);
            adchoice.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adChoiceLayout.setVisibility(View.VISIBLE);
            adChoiceLayout.addView(adchoice);
        }

        // mAd is used here without a null check, so registerView needs a wrapper built with a
        // non-null ad.
        mAd.registerView(view, mediaView, clickViews);
        // The parent must be non-null, and Android's addView throws IllegalStateException if the
        // view already has a parent. Unlike the first network's wrapper, the impression task that
        // follows starts on every call, with no check on the item's impression list or on a
        // repeated view.
        viewGroups.addView(view);

        //处理impression
        new AdvImpressionTask(view.getContext(), mAdsitem, this).execute();
    }

    /**
     * This overloads rather than overrides Object.equals; two wrappers are equal when their getId
     * strings match.
     */
    public boolean equals(AbsPgNative o) {
        return getId().equals(o.getId());
    }

    /**
     * Without an ad, the id is the current millisecond time; otherwise it is the hash of "25"
     * joined with the title, "" and the icon URL.
     */
    public String getId() {
        if (mAd == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        String data = String.valueOf(getType()) + getTitle() + getImageUrl() + getIconUrl();
        return String.valueOf(data.hashCode());
    }

    public String getUnitId() {
        if (mIds == null) {
            return null;
        }
        return mIds.mUnitid;
    }

    /**
     * The subtype is fixed at -1 rather than mirroring the type.
     */
    @Override
    public int getSubType() {
        return -1;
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
    public String getDisplayFormat() {
        return mAdsitem != null ? mAdsitem.displayFormat : "";
    }

    WeakReference<View> mViews;

    public int getType() {
        return 25;
    }
}
