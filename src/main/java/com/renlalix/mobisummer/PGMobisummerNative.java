/*
 * Exposes a loaded GaldeNix creative as an AbsPgNative. Title, description and image URL are read
 * live from the delegate's creative material, and the button text comes from a string resource.
 * The other getters return null, an empty string or a fixed value. registerView is where the ad
 * goes live: it tells the delegate the creative was shown and runs one impression task. It also
 * attaches a listener to each click view that forwards the click to the delegate and runs a click
 * task.
 */
package com.renlalix.mobisummer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdenix.android.creative.CreativeViewDelegate;

import java.util.List;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.AdvImpressionTask;

/**
 * Native ad backed by a GaldeNix CreativeViewDelegate. Title, description and image come from its
 * creative material.
 */
public class PGMobisummerNative  extends AbsPgNative {

    private Context mContext;
    private AdsItem mAdsItem;
    private CreativeViewDelegate mCreativeViewDelegate;

    private StrategySettingData mIds;

    /**
     * adyunitID is accepted but not stored; getUnitId reads the unit id from ids instead.
     */
    public PGMobisummerNative(Context context, AdsItem item, StrategySettingData ids, CreativeViewDelegate creativeViewDelegate, String adyunitID) {
        mAdsItem = item;
        mContext = context;
        mIds = ids;
        mCreativeViewDelegate = creativeViewDelegate;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getTitle() {
        // Returns an empty string, not null, while the delegate or its creative material is
        // missing; getDesc and getImageUrl follow the same rule.
        if (mCreativeViewDelegate != null && mCreativeViewDelegate.getCreativeMaterial() != null) {
           return mCreativeViewDelegate.getCreativeMaterial().getTitle();
        }
        return "";
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDesc() {
        if (mCreativeViewDelegate != null && mCreativeViewDelegate.getCreativeMaterial() != null) {
            return mCreativeViewDelegate.getCreativeMaterial().getContent();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        if (mCreativeViewDelegate != null && mCreativeViewDelegate.getCreativeMaterial() != null) {
            return mCreativeViewDelegate.getCreativeMaterial().getImageUrl();
        }
        return "";
    }

    @Override
    public String getBtnText() {
        // Needs a context whose resources are available, and gives the same text for every ad.
        return mContext.getResources().getString(R.string.text_ad_button);
    }

    @Override
    public void setBtnView(View view) {

    }

    @Override
    public String getUnitId() {
        // Returns an empty string rather than null when no settings were given, unlike the two
        // interstitial wrappers.
        if(mIds == null){
            return "";
        }
        return mIds.mUnitid;
    }

    @Override
    public int getType() {
        // The same 29 that PGMobisummerControl reports as its SDK type and PGMobisummerRequest
        // reports as its ad type.
        return 29;
    }

    @Override
    public int getSubType() {
        return 0;
    }

    @Override
    public Object getNativeObject() {
        return null;
    }

    @Override
    public void adClick(Context context) {

    }

    @Override
    public boolean equals(AbsPgNative pgNative) {
        return false;
    }

    @Override
    public AdsItem getAdvItem() {
        return mAdsItem;
    }



    @Override
    public void destory(Context context) {

    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public String getDisplayFormat() {
        return "";
    }

    @Override
    public Object getLogo() {
        return null;
    }

    @Override
    public void registerView(View rootview, List<View> mClickList, ViewGroup relativeLayout) {
        // Base registration runs before the show is reported to the delegate.
        super.registerView(rootview, mClickList, relativeLayout);
        if (mCreativeViewDelegate != null) {
            mCreativeViewDelegate.performShow();
        }
        // One impression is reported per registerView call, whether or not a delegate exists.
        AdvImpressionTask task = new AdvImpressionTask(mContext, getAdvItem(), this);
        task.execute();

        // mClickList must not be null. setOnClickListener replaces any listener the view already
        // had.
        for (View view : mClickList) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a delegate a click is neither forwarded nor counted.
                    if(mCreativeViewDelegate != null) {
                        mCreativeViewDelegate.performClick();

                        // The click is counted in NORMAL count mode after the delegate has handled
                        // it.
                        AdvClickTask advClickTask = new AdvClickTask(mContext, getAdvItem(), PGMobisummerNative.this,RenlaLixConstants.CountMode.NORMAL);
                        advClickTask.execute();
                    }
                }
            });
        }
    }
}
