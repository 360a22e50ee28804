/*
 * Loads one ad unit through RenlaLixManager and then serves it to the screens as an IAdvData. The
 * loaded AbsPgNative is kept in mNative, and each getter reads it, answering null until a load
 * succeeds. Load failures and clicks are passed on to the caller's IAdvLoadListener, always with
 * this wrapper rather than the raw native. load must have reached onAdLoaded before wrapView,
 * showAdv or registerViewForInteraction is called, because those use mNative without a null check.
 */
package us.renbenix.lite.adv.data;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;

import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.iinterface.IPgInnerListener;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.lite.adv.iinterface.IAdvLoadListener;
import us.renbenix.lite.adv.renlalix.RenlaLixViewFactory;
import us.renbenix.lite.adv.renlalix.baselayout.BaseResultBanner;

/**
 * An ad of one unit that loads itself through the mediation and then wraps the network's
 * AbsPgNative.
 */
public class AdvLoadSupportData implements IAdvData {
    private final String mUnitId;
    /**
     * Null until onAdLoaded arrives; a second successful load overwrites it with the newer ad.
     */
    private AbsPgNative mNative;

    public AdvLoadSupportData(String unitId) {
        mUnitId = unitId;
    }

    public boolean isDataLoaded() {
        return mNative != null;
    }

    public void load(Context context, final IAdvLoadListener listener) {
        RenlaLixManager.getInstance().loadAd(context, mUnitId, null, new IPgInnerListener() {
            @Override
            public void onAdLoaded(AbsPgNative nativeAd) {
                // Stored before the listener runs, so isDataLoaded and the getters already see the
                // ad inside the caller's onAdLoaded.
                mNative = nativeAd;
                listener.onAdLoaded(AdvLoadSupportData.this);
            }

            @Override
            public void onAdFailed(final String msg) {
                // The failure text is wrapped in an anonymous IAdvError; mNative is left as it
                // was, so an ad from an earlier load is kept.
                listener.onError(new IAdvError() {
                    @Override
                    public String getMessage() {
                        return msg;
                    }
                });
            }

            @Override
            public void onAdClicked(AbsPgNative nativeAd) {
                listener.onAdClicked(AdvLoadSupportData.this);
            }

            // Reward callbacks are dropped; this wrapper reports only load, failure and click.
            @Override
            public void onRewardVideoSuccess(AbsPgNative nativeAd) {
            }
        });
    }

    @Override
    public String getUnitId() {
        return mUnitId;
    }

    @Override
    public String getDisplayFormat() {
        // the format the strategy asked the network for; the natives' own value may be null or ""
        if (mNative == null) {
            return null;
        }
        return mNative.getAdvItem() != null ? mNative.getAdvItem().displayFormat : mNative.getDisplayFormat();
    }

    @Override
    public String getTitle() {
        return mNative == null ? null : mNative.getTitle();
    }

    @Override
    public String getDesc() {
        return mNative == null ? null : mNative.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNative == null ? null : mNative.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return mNative == null ? null : mNative.getImageUrl();
    }

    @Override
    public String getCallToAction() {
        return mNative == null ? null : mNative.getBtnText();
    }

    @Override
    public boolean isFakeAdv() {
        return false;
    }

    @Override
    public boolean isAdvContainsView() {
        // False before a load as well as when the loaded native has no view of its own.
        return getAdView() != null;
    }

    @Override
    public boolean isBindViewSelf() {
        // True before a load, so an unloaded wrapper counts as binding its own view.
        return mNative == null || mNative.getIsBindDataBySelf();
    }

    @Override
    public View wrapView(View view) {
        // The card goes into a new FrameLayout, and that wrapper is passed to registerView as the
        // container, with the card as the only clickable view.
        FrameLayout wrapper = new FrameLayout(view.getContext());
        wrapper.addView(view);
        mNative.registerView(view, Collections.singletonList(view), wrapper);
        return wrapper;
    }

    /**
     * In an Activity the unit's layout from RenlaLixViewFactory renders the ad; otherwise, or for a
     * unit without a layout, the network's own showAdv does.
     */
    @Override
    public void showAdv(Context context, ViewGroup parent) {
        if (context instanceof Activity) {
            BaseResultBanner layout = RenlaLixViewFactory.create((Activity) context, mNative, parent, mUnitId);
            if (layout != null) {
                layout.initViewWithData();
                return;
            }
        }
        mNative.showAdv(context, parent);
    }

    @Override
    public void registerViewForInteraction(View view) {
        // The view's current parent serves as the container, or null when the view is detached or
        // its parent is not a ViewGroup.
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        mNative.registerView(view, Collections.singletonList(view), parent);
    }

    @Override
    public View getAdView() {
        return mNative == null ? null : mNative.getAdView();
    }
}
