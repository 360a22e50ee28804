/*
 * Abstract view of one loaded native ad. It exposes the ad's texts, image URLs, source and type,
 * the network's own object and the AdsItem it came from. It also declares the calls that bind
 * clicks to views and later unbind them.
 */
package us.renbenix.advsdk.base;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;

public abstract class NativeAdBase {
    public abstract String getTitle();

    public abstract String getContent();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract String getCallToAction();

    public abstract String getSubTitle();

    public abstract String getSourceName();

    public abstract int getAdType();

    public abstract void unregisterView(View view);

    public abstract Object getNativeObject();

    public abstract AdsItem getAdsItem();

    public abstract String getAdId();

    public abstract void registerClick(View view, List<View> clickViews, ViewGroup adInflater);
}
