/*
 * Lets one of the app's own cards stand in the ad list as an IAdvData. The image and click action
 * are fixed at construction, while the title, description and icon are set afterwards through
 * setters. It has no unit, format, call to action or ad view, and showAdv renders nothing.
 * wrapView returns the card unchanged, so the card's only tie to this object is the click listener
 * that registerViewForInteraction sets.
 */
package us.renbenix.lite.adv.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's own card shown among the ads; a click runs the given listener.
 */
public class InternalBannerData implements IAdvData {
    private final String mImageUri;
    private final View.OnClickListener mClickListener;
    /**
     * Stays null until its setter runs, and the matching getter returns that null.
     */
    private String mIcon;
    private String mTitle;
    private String mDesc;

    public InternalBannerData(String imageUri, View.OnClickListener clickListener) {
        mImageUri = imageUri;
        mClickListener = clickListener;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    @Override
    public String getUnitId() {
        return null;
    }

    @Override
    public String getDisplayFormat() {
        return null;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public String getIconUrl() {
        return mIcon;
    }

    @Override
    public String getImageUrl() {
        return mImageUri;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public boolean isFakeAdv() {
        return true;
    }

    @Override
    public boolean isAdvContainsView() {
        return false;
    }

    @Override
    public boolean isBindViewSelf() {
        return true;
    }

    @Override
    public View wrapView(View view) {
        // No wrapper is added, so the card goes into the list as it is.
        return view;
    }

    @Override
    public void showAdv(Context context, ViewGroup parent) {
    }

    @Override
    public void registerViewForInteraction(View view) {
        // Replaces any click listener already on the view; a null listener clears it.
        view.setOnClickListener(mClickListener);
    }

    @Override
    public View getAdView() {
        return null;
    }
}
