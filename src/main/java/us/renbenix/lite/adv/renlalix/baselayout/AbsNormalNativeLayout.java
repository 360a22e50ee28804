/*
 * Fills a root view from a non-AdMob native ad and registers it for clicks. The ad's type code and
 * display format decide the path. setBannerData triggers attaching the root view and firing the
 * show callback, either at once or after the banner image loads. Icon and banner images load
 * through ImageLoader listeners, which do nothing if the activity is finishing.
 */
package us.renbenix.lite.adv.renlalix.baselayout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.lite.adv.R;

/**
 * normal native base layout
 */
public abstract class AbsNormalNativeLayout extends BaseResultBanner<AbsPgNative> {

    /**
     *
     * @param activity       contexts
     * @param baseResultBean ad data entity
     * @param itemContainer   display container
     */
    public AbsNormalNativeLayout(Activity activity, AbsPgNative baseResultBean, ViewGroup itemContainer) {
        super(activity, baseResultBean, itemContainer);
    }

    @Override
    public void setTitleData() {
        if (null == mTitleView || TextUtils.isEmpty(mNativeData.getTitle())) {
            return;
        }
        mTitleView.setText(mNativeData.getTitle());
    }

    @Override
    public void setIconData() {
        if (null == mIconView) {
            return;
        }
        // For type 1 ads the icon is not loaded here. Any other ad's icon is fetched
        // asynchronously, and a failed or cancelled load or a null bitmap leaves the icon view
        // unchanged.
        if (!isAddIconView()) {
            ImageLoader.getInstance().loadImage(mNativeData.getIconUrl(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The callback can arrive after the activity has started finishing; in that
                    // case the view is not updated.
                    if (mActivity.isFinishing()) {
                        return;
                    }
                    if (bitmap != null) {
                        mIconView.setImageBitmap(bitmap);
                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

        }
    }

    @Override
    public void setSubTitleData() {
        if (null == mDescView) {
            return;
        }
        mDescView.setText(mNativeData.getDesc());
    }

    @Override
    public void addChoiceView() {
        if (null == mLayoutAdchoice) {
            return;
        }

        // type 1 carries a facebook native ad
        if (1 == mNativeData.getType()) {
            NativeAd fbNativeAd = (NativeAd) mNativeData.getNativeObject();
            AdChoicesView adChoicesView = new AdChoicesView(mActivity, fbNativeAd, true);
            mLayoutAdchoice.addView(adChoicesView);
            mLayoutAdchoice.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Whether and when the ad is attached and counted depends on the case. MV-network video ads
     * return with neither. A missing banner view, the banner display format, or a media-view type
     * with a video container attach at once. Every other ad waits for its image.
     */
    @Override
    public void setBannerData() {
        if (isMvVideo()) {
            return;
        }

        if (null == mBannerView) {
            addViewToParent();
            displayStatistic();
            return;
        }


        if (isBanner()) {
            //如果是文字+图片 就不用显示图片了
            addViewToParent();
            displayStatistic();
            return;
        } else {
            if (null != mLayoutVideoContainer && isAddMediaView()) {
                addViewToParent();
                displayStatistic();
            } else {
                // Attaching and the show callback happen only on a non-null bitmap, so a failed or
                // cancelled load leaves the ad unattached and uncounted. For example, a type 5 ad
                // in a non-banner format waits here.
                ImageLoader.getInstance().loadImage(mNativeData.getImageUrl(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        if (bitmap != null) {
                            mBannerView.setImageBitmap(bitmap);
                            addViewToParent();
                            displayStatistic();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

            }

        }
    }

    @Override
    public void setMediaViewData() {

    }

    @Override
    public void displayStatistic() {
        onShowCallback();
    }

    @Override
    public void addViewToParent() {
        mLayoutContainer.removeAllViews();
        // For media-view types the container is cleared but the root view is not added back. A
        // type 2 ad, for example, ends with an empty, visible container that is still passed to
        // registerView.
        if (!isAddMediaView()) {
            mLayoutContainer.addView(mRootView);
        }

        mNativeData.registerView(mRootView, getClickAreaList(), mLayoutContainer);
        mLayoutContainer.setVisibility(View.VISIBLE);

    }

    private boolean isMvVideo() {
        if (mNativeData.getType() == RenlaLixConstants.AdType.TYPE_AD_MV && mNativeData.getDisplayFormat().equals(RenlaLixConstants.AdFormat.TYPE_DISPLAYFORMAT_VIDEO)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * is support video media view
     * @return is true support add media view
     */
    protected boolean isAddMediaView() {
        // Types 1, 2, 3, 18 and 25 count as media-view types; setBannerData attaches them without
        // loading a banner image when a video container exists.
        return 18 == mNativeData.getType() ||
                1 == mNativeData.getType() ||
                3 == mNativeData.getType() ||
                2 == mNativeData.getType() ||
                25 == mNativeData.getType();
    }

    /**
     * display is text ad
     * @return  text type return is ture
     */
    protected boolean isBanner() {
        // The literal comes first, so a null display format yields false.
        return "banner".equals(mNativeData.getDisplayFormat());
    }

    /**
     * response ui layer icon view is ad icon view
     * @return ture icon is network
     */
    protected boolean isAddIconView() {
        return 1 == mNativeData.getType();
    }

    @Override
    public int getLayoutResID() {
        return 0;
    }

    @Override
    public void setBtnData() {
        if (null == mBtnView) {
            return;
        }
        // A null or empty button text falls back to the default call-to-action string resource.
        if (!TextUtils.isEmpty(mNativeData.getBtnText())) {
            mBtnView.setText(mNativeData.getBtnText());
        } else {
            mBtnView.setText(R.string.default_cta_text);
        }

        mNativeData.setBtnView(mBtnView);
    }
}
