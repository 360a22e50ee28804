/*
 * Binds an AdMob native app-install or content ad to a root view inflated as the matching AdMob ad
 * view. initViewWithData picks the ad kind from the class of the native object. It then fills the
 * icon, title, button, body and media or banner views, registering each with the ad view. Finally
 * it attaches the root view to the container and fires the show callback. Each setter checks
 * whether the install view is null to decide which ad view gets the asset.
 */
package us.renbenix.lite.adv.renlalix.baselayout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.utils.AdvLog;

/**
 * Base admob native ad layout.
 */
public abstract class AbsAdmobNativeLayout extends BaseResultBanner<AbsPgNative> {
    /**
     * initViewWithData sets one ad field and its matching view field, chosen by the native
     * object's class; the setters test the install-side field to pick the view.
     */
    NativeAppInstallAd mNativeInstall;
    NativeContentAd mNativeContent;
    NativeAppInstallAdView mAdmobInstallView = null;
    NativeContentAdView mAdmobContentView = null;

    /**
     *
     * @param activity       contexts
     * @param baseResultBean ad data entity
     * @param itemContainer   display container
     */
    public AbsAdmobNativeLayout(Activity activity, AbsPgNative baseResultBean, ViewGroup itemContainer) {
        super(activity, baseResultBean, itemContainer);
    }

    @Override
    public void initViewWithData() {

        // Without a root view there is nothing to bind, so no asset is set and no show callback
        // fires.
        if (null == mRootView) {
            return;
        }

        // The root view is cast to the ad view class that matches the ad, so the layout must be a
        // NativeAppInstallAdView for install ads and a NativeContentAdView for content ads.
        if (mNativeData.getNativeObject() instanceof NativeAppInstallAd) {
            mAdmobInstallView = (NativeAppInstallAdView) mRootView;
            mNativeInstall = (NativeAppInstallAd) mNativeData.getNativeObject();
        } else if (mNativeData.getNativeObject() instanceof NativeContentAd) {
            mAdmobContentView = (NativeContentAdView) mRootView;
            mNativeContent = (NativeContentAd) mNativeData.getNativeObject();
        }

        // A native object of any other class leaves both ad fields null, so the method returns
        // before anything is shown.
        if (null == mNativeContent && null == mNativeInstall) {
            return;
        }

        if (null == mAdmobContentView && null == mAdmobInstallView) {
            return;
        }

        setIconData();
        setTitleData();
        setBtnData();
        setSubTitleData();
        setMediaViewData();
        addChoiceView();
        setBannerData();
        addViewToParent();
        displayStatistic();
    }

    @Override
    public void displayStatistic() {
        onShowCallback();
    }

    @Override
    public void addViewToParent() {
        // The ad is registered with the root view, the click-area list and the container before
        // the container is cleared and given the root view as its only child.
        mNativeData.registerView(mRootView, getClickAreaList(), mLayoutContainer);
        mLayoutContainer.removeAllViews();
        mLayoutContainer.addView(mRootView);

        mLayoutContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitleData() {
        if (null == mTitleView) {
            return;
        }
        mTitleView.setText(mNativeData.getTitle());
        if (null == mAdmobInstallView) {
            mAdmobContentView.setHeadlineView(mTitleView);
        } else {
            mAdmobInstallView.setHeadlineView(mTitleView);
        }

    }

    @Override
    public void setIconData() {

        if (null == mIconView) {
            return;
        }

        NativeAd.Image logoOrIcon;
        // Content ads supply a logo and install ads an icon, and each goes to the matching ad-view
        // slot; a missing image hides the icon view.
        if (null == mNativeInstall) {
            logoOrIcon = mNativeContent.getLogo();
        } else {
            logoOrIcon = mNativeInstall.getIcon();
        }

        if (logoOrIcon != null) {
            AdvLog.Log("google icon urle:" + logoOrIcon.getUri());
            ImageLoader.getInstance().displayImage(logoOrIcon.getUri().toString(), mIconView);

            if (null == mAdmobInstallView) {
                mAdmobContentView.setLogoView(mIconView);
            } else {
                mAdmobInstallView.setIconView(mIconView);
            }

            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSubTitleData() {
        if (null == mDescView) {
            return;
        }
        mDescView.setText(mNativeData.getDesc());

        if (null == mAdmobInstallView) {
            mAdmobContentView.setBodyView(mDescView);
        } else {
            mAdmobInstallView.setBodyView(mDescView);
        }
    }

    @Override
    public void addChoiceView() {

    }

    /**
     * initViewWithData calls this right after setMediaViewData, which may already have called it;
     * for an install ad with video the early return keeps the MediaView in place of the banner.
     */
    @Override
    public void setBannerData() {

        if (null == mBannerView) {
            return;
        }

        // An install ad with video content shows a MediaView in place of the banner.
        if (null != mNativeInstall && mNativeInstall.getVideoController().hasVideoContent()) {
            return;
        }

        // Only the first image is used: its drawable when it has one, otherwise the ad's image URL
        // through ImageLoader. With an empty list the banner is still made visible, but no image
        // is bound.
        mBannerView.setVisibility(View.VISIBLE);
        List<NativeAd.Image> bannerImages;
        if (null == mNativeInstall) {
            bannerImages = mNativeContent.getImages();
        } else {
            bannerImages = mNativeInstall.getImages();
        }
        if (bannerImages.size() > 0) {
            if (bannerImages.get(0).getDrawable() != null) {
                mBannerView.setImageDrawable(bannerImages.get(0).getDrawable());
            } else {
                ImageLoader.getInstance().displayImage(mNativeData.getImageUrl(), mBannerView);
            }

            if (null == mAdmobInstallView) {
                mAdmobContentView.setImageView(mBannerView);
            } else {
                mAdmobInstallView.setImageView(mBannerView);
            }
        }

    }

    @Override
    public void setMediaViewData() {
        // Content ads always use the static banner. An install ad with video gets a new MediaView
        // that fills the video container and is registered with the install view, and the banner
        // is hidden.
        if (null == mNativeInstall) {
            setBannerData();
        } else {
            if (mNativeInstall.getVideoController().hasVideoContent()) {
                MediaView mediaView = new MediaView(mActivity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mLayoutVideoContainer.removeAllViews();
                mLayoutVideoContainer.addView(mediaView, layoutParams);
                mAdmobInstallView.setMediaView(mediaView);
                mBannerView.setVisibility(View.GONE);
                mLayoutVideoContainer.setVisibility(View.VISIBLE);
            } else {
                setBannerData();
            }
        }
    }

    @Override
    public void setBtnData() {
        if (null == mBtnView) {
            return;
        }
        mBtnView.setText(mNativeData.getBtnText());

        if (null == mAdmobInstallView) {
            mAdmobContentView.setCallToActionView(mBtnView);
        } else {
            mAdmobInstallView.setCallToActionView(mBtnView);
        }
    }
}
