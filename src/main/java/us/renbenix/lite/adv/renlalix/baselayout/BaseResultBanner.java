/*
 * Subclasses decide the layout, how each part is filled, how the view is attached and what is
 * counted when it shows. This class only supplies the view lookups and the fill order. Views whose
 * id the chosen layout lacks stay null, and getClickAreaList drops those.
 */
package us.renbenix.lite.adv.renlalix.baselayout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advsdk.utils.AdvLog;
import us.renbenix.lite.adv.R;

/**
 * Renders one ad into a container through the layout getLayoutResID names: it inflates the
 * layout, finds its parts and fills them in order; setBannerData or the subclass attaches it.
 */
public abstract class BaseResultBanner<T> {
    protected Activity mActivity;
    protected T mNativeData;
    protected View mRootView;
    protected TextView mTitleView;
    protected TextView mDescView;
    protected TextView mBtnView;
    protected ImageView mIconView;
    protected ImageView mBannerView;
    protected ViewGroup mLayoutAdchoice;
    protected ViewGroup mLayoutContainer;
    protected ViewGroup mLayoutVideoContainer;

    public BaseResultBanner(Activity activity, T nativeData, ViewGroup container) {
        mActivity = activity;
        mNativeData = nativeData;
        mLayoutContainer = container;
        // Called from the constructor, so it runs before the subclass's own constructor body; it
        // must return a value that needs no subclass field.
        int layoutId = getLayoutResID();
        // A layout id of 0 leaves every view null, and initViewWithData then does nothing.
        if (layoutId == 0) {
            return;
        }
        // Passing the container with attachToRoot false gives the root the container's layout
        // params but leaves adding it to the subclass.
        mRootView = LayoutInflater.from(activity).inflate(layoutId, container, false);
        mTitleView = (TextView) mRootView.findViewById(R.id.adv_title);
        mDescView = (TextView) mRootView.findViewById(R.id.adv_desc);
        mBtnView = (TextView) mRootView.findViewById(R.id.adv_btn);
        mIconView = (ImageView) mRootView.findViewById(R.id.adv_icon);
        mBannerView = (ImageView) mRootView.findViewById(R.id.adv_banner);
        mLayoutAdchoice = (ViewGroup) mRootView.findViewById(R.id.adv_choice);
        mLayoutVideoContainer = (ViewGroup) mRootView.findViewById(R.id.adv_video);
    }

    public void initViewWithData() {
        // Covers the case where the constructor saw a layout id of 0.
        if (null == mRootView) {
            return;
        }
        setTitleData();
        setIconData();
        setSubTitleData();
        setBtnData();
        addChoiceView();
        setMediaViewData();
        setBannerData();
    }

    public abstract int getLayoutResID();

    public abstract void setTitleData();

    public abstract void setIconData();

    public abstract void setSubTitleData();

    public abstract void setBtnData();

    public abstract void addChoiceView();

    public abstract void setBannerData();

    public abstract void setMediaViewData();

    public abstract void displayStatistic();

    public abstract void addViewToParent();

    /**
     * The views a click on which counts as a click on the ad.
     */
    protected List<View> getClickAreaList() {
        List<View> views = new ArrayList<>();
        // Only these five views count: the ad-choice and video containers are left out, and
        // missing views are skipped, so the list may be empty.
        for (View view : new View[]{mTitleView, mDescView, mBtnView, mIconView, mBannerView}) {
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    protected void onShowCallback() {
        AdvLog.Log(getClass().getSimpleName() + " shown");
    }
}
