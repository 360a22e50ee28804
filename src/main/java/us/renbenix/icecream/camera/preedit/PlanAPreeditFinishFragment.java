/*
 * Shows the screen after an edited picture is saved: save status, share targets chosen by device
 * locale, a built-in promo card and ad slots filled when the presenter delivers ad data.
 * onCreateViewInternal inflates and binds the views. Only while the fragment is visible to the
 * user does it ask the presenter for save and bottom status and post a rate-guide start, which
 * runs only if mShowRateGuideBtn is true when the message runs. The presenter then calls back into
 * setSaveAlbumString, showAdv, showFeedbackView and the rate-guide setters, which update the bound
 * views or that flag. onDestroyView hands the flag back to the presenter.
 */
package us.renbenix.icecream.camera.preedit;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.Locale;

import us.renbenix.advsdk.network.ExpNetWorkUtils;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;
import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.util.SchemeUtils;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.ui.ShareContainerLayout;
import us.renbenix.icecream.ui.drawable.DefaultImageDrawable;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.data.InternalBannerData;

/**
 * mPresenter, mHandler and mRoot are inherited from AbsPreeditFinishFragment; this layout variant
 * supplies only the view wiring and reactions to presenter callbacks.
 */
public class PlanAPreeditFinishFragment extends AbsPreeditFinishFragment {
    @BindView(R.id.save_to_album)
    TextView mSaveToAlbum;
    @BindView(R.id.save_progress)
    View mSaveProgress;
    @BindView(R.id.continue_to_camera)
    View mContinueToCamera;
    @BindView(R.id.save_success)
    ImageView mSaveSuccess;
    @BindView(R.id.save_fail)
    ImageView mSaveFail;
    @BindView(R.id.banner_layout)
    ViewGroup mBannerLayout;
    @BindView(R.id.bottom_banner_layout)
    ViewGroup mBottomBannerLayout;
    @BindView(R.id.preedit_finish_middle_h)
    View mMiddleH;
    @BindView(R.id.share_layout)
    ShareContainerLayout mShareLayout;
    @BindView(R.id.feedback)
    View mFeedback;
    /**
     * Set true by showRateGuideBtn and false by the feedback-tip, share-tip and hide callbacks;
     * read by the runnable posted in onCreateViewInternal and passed to releaseRateGuide.
     */
    private boolean mShowRateGuideBtn;

    @Override
    public View onCreateViewInternal(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Country is upper-cased and language lower-cased so the literal comparisons below match;
        // either one stays empty when the locale yields null, which falls through to DEFAULT.
        Locale locale = Locale.getDefault();
        String country = "";
        String language = "";
        if (locale != null) {
            if (locale.getCountry() != null) {
                country = locale.getCountry().toUpperCase();
            }
            if (locale.getLanguage() != null) {
                language = locale.getLanguage().toLowerCase();
            }
        }
        View view = inflater.inflate(R.layout.fragment_preedit_finish_plan_a, container, false);
        // Binding must come before initBanner and before any use of the @BindView fields, which
        // stay null until ButterKnife fills them.
        ButterKnife.bind(this, view);
        initBanner();

        // Country is tested first, so a CN device gets RCN whatever its language. For example,
        // country "US" with language "te" fails the CN test, then matches the language list and
        // gets RIN.
        if (country.equals("CN")) {
            mShareLayout.build(ShareContainerLayout.RCN, false);
        } else if (country.equals("IN") || language.equals("bn") || language.equals("ur")
                || language.equals("mr") || language.equals("te")) {
            mShareLayout.build(ShareContainerLayout.RIN, false);
        } else if (country.equals("BR")) {
            mShareLayout.build(ShareContainerLayout.RBR, false);
        } else if (country.equals("TH") || country.equals("ID") || country.equals("VN") || country.equals("MY") || country.equals("KH")) {
            mShareLayout.build(ShareContainerLayout.SOUTHEAST_ASIA, false);
        } else {
            mShareLayout.build(ShareContainerLayout.DEFAULT, false);
        }

        mShareLayout.setOnItemClickListener(this);
        // A hidden fragment is created GONE and skips all presenter status calls.
        if (getUserVisibleHint()) {
            view.setVisibility(View.VISIBLE);

            mPresenter.updateSaveStatus();
            mPresenter.updateBottomStatus(getActivity());
            mPresenter.onAppWallShowed();
            // Posting defers the flag check until a later message, so a flag change made by the
            // presenter before that message runs is still seen. The context check skips the call
            // if the fragment has been detached by then.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null && mShowRateGuideBtn) {
                        mPresenter.startRateGuide(getContext());
                    }
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }

        // The built-in card is added whether or not the fragment is visible, and before any ad
        // from showAdv reaches mBannerLayout.
        showDefaultBanner();

        GrowingIOStatistic.reportGrowingIO("adv_result_pv", "v");

        return view;
    }

    /**
     * Builds a built-in card from InternalBannerData whose click opens the album through
     * gotoAlbumToGetImage with the "las" tags. The card is added to mBannerLayout only when the
     * data reports itself as a fake ad.
     */
    private void showDefaultBanner() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.vw_adv_banner_item, null);
        IAdvData data = (IAdvData) new InternalBannerData(ImageDownloader.Scheme.DRAWABLE.wrap("2131230839"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoAlbumToGetImage("las", "las_007");
                    }
                }
        );
        ((InternalBannerData) data).setIcon(ImageDownloader.Scheme.DRAWABLE.wrap("2131230927"));
        ((InternalBannerData) data).setTitle(getResources().getString(R.string.las));
        ((InternalBannerData) data).setDesc(getResources().getString(R.string.effect_banner_des_las));

        if (data.isFakeAdv()) {
            ImageLoaderView imageView = (ImageLoaderView) view.findViewById(R.id.card_image);
            DefaultImageDrawable defaultImageDrawable = new DefaultImageDrawable(getActivity());
            // One default drawable covers the empty-URI, failure and loading states, so the card
            // image shows a placeholder rather than nothing while its drawable-scheme URL
            // resolves.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(defaultImageDrawable)
                    .showImageOnFail(defaultImageDrawable)
                    .showImageOnLoading(defaultImageDrawable)
                    .build();
            imageView.setOptions(options);
            imageView.setImageUrl(data.getImageUrl());
            ViewGroup mFBHeader = (ViewGroup) view.findViewById(R.id.fb_header);
            ViewGroup mInternalHeader = (ViewGroup) view.findViewById(R.id.internal_header);
            // The shared card layout has both a label and two headers; only the internal header is
            // left visible for this built-in card.
            view.findViewById(R.id.card_label).setVisibility(View.GONE);
            mFBHeader.setVisibility(View.GONE);
            mInternalHeader.setVisibility(View.VISIBLE);

            TextView internalName = (TextView) view.findViewById(R.id.internal_name);
            // The title and description rows collapse to GONE when their text is null or empty, so
            // the card shrinks instead of showing blank lines.
            if (!TextUtils.isEmpty(data.getTitle())) {
                internalName.setVisibility(View.VISIBLE);
                internalName.setText(data.getTitle());
            } else {
                internalName.setVisibility(View.GONE);
            }

            TextView internalDesc = (TextView) view.findViewById(R.id.internal_desc);
            if (!TextUtils.isEmpty(data.getDesc())) {
                internalDesc.setVisibility(View.VISIBLE);
                internalDesc.setText(data.getDesc());
            } else {
                internalDesc.setVisibility(View.GONE);
            }

            data.registerViewForInteraction(view);
            mBannerLayout.addView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.preloadAppWall();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Reports the current rate-guide flag to the presenter before the parent tears down the
        // view.
        mPresenter.releaseRateGuide(mShowRateGuideBtn);
        super.onDestroyView();
    }

    @OnClick(R.id.continue_to_camera)
    void onToCameraClick() {
        mPresenter.back();
    }

    @OnClick(R.id.to_collage)
    void onToCollageClick() {

        // Package query string with a URL-encoded referrer (%3D is '=' and %26 is '&');
        // SchemeUtils.gotoApp decides how it is opened.
        String url = "us.renbenix.april_collage&referrer=utm_source%3Dc360lite_resultPage%26utm_medium%3Dcpc%26anid%3Dadmob";
        SchemeUtils.gotoApp(getActivity(), url);
    }

    @Override
    public void setSaveAlbumString(int textResId, int state) {
        // A null mRoot means there is no view to update, so the bound fields must not be touched.
        if (null == mRoot) {
            return;
        }
        mSaveToAlbum.setText(textResId);
        // state: 1 = failed, 2 = saving, 3 = saved
        mSaveProgress.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        mSaveSuccess.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        mSaveFail.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void changeViewMode(boolean isShowAdv) {
    }

    @Override
    public void showRateGuideFeedbackTip() {
        mShowRateGuideBtn = false;
    }

    @Override
    public void showRateGuideBtn() {
        mShowRateGuideBtn = true;
    }

    @Override
    public void hideRateGuideBtn(boolean animate, Animator.AnimatorListener listener) {
        if (animate) {
            // ignore the listener
            mShowRateGuideBtn = false;
        } else {
            mShowRateGuideBtn = false;
        }
    }

    @Override
    public void showAdv(IAdvData data) {
        if (getContext() == null) {
            return;
        }

        // Ads are routed by unit id: the result banner goes to mBannerLayout and the bottom banner
        // to mBottomBannerLayout. Any other unit id adds nothing, though statisticShow still runs.
        if (data.getUnitId().equals(AdvConstants.UNIT_ID_RESULT_BANNER)) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.vw_adv_banner_item, null);
            // Ads that bring their own view wrap the inflated card and are appended after existing
            // children, such as the built-in card.
            if (data.isAdvContainsView()) {
                View adView = data.wrapView(view);
                mBannerLayout.addView(adView);
            } else {
                // The "banner" format clears mBannerLayout first, which removes the built-in card,
                // then centres a 300x250 dp container. Other formats are appended inside a bare
                // FrameLayout without clearing.
                if (data.getDisplayFormat().equals("banner")) {
                    FrameLayout mFBAppWallCon = new FrameLayout(getActivity());

                    RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(
                            dip2px(getContext(), 300), dip2px(getContext(), 250));
                    rootParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    rootParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    mBannerLayout.removeAllViews();
                    mFBAppWallCon.setLayoutParams(rootParam);
                    mBannerLayout.addView(mFBAppWallCon);
                    data.showAdv(getActivity(), mFBAppWallCon);
                } else {
                    FrameLayout mFBAppWallCon = new FrameLayout(getActivity());
                    mBannerLayout.addView(mFBAppWallCon);
                    data.showAdv(getActivity(), mFBAppWallCon);
                }
            }
        } else if (data.getUnitId().equals(AdvConstants.UNIT_ID_RESULT_BOTTOM_BANNER)) {
            // Only the "banner" format is shown in the bottom slot, centred at 320x50 dp after
            // prior content is cleared; any other format is ignored there.
            if (data.getDisplayFormat().equals("banner")) {
                FrameLayout mFBAppWallCon = new FrameLayout(getActivity());
                RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(dip2px(getContext(), 320), dip2px(getContext(), 50));
                rootParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                rootParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                mBottomBannerLayout.removeAllViews();
                mFBAppWallCon.setLayoutParams(rootParam);
                mBottomBannerLayout.addView(mFBAppWallCon);
                data.showAdv(getActivity(), mFBAppWallCon);
            }
        }
        statisticShow();
    }

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating. For example,
     * 320 dp at density 1.33 is 425.6, plus 0.5 gives 426.1, which becomes 426.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean isForceShowAdv() {
        return true;
    }

    @Override
    public void showFeedbackView() {
        mFeedback.setVisibility(View.VISIBLE);
        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.feedbackException(getContext());
            }
        });
        mShareLayout.setVisibility(View.INVISIBLE);
        // The spacer's weight is dropped to 0 and its height pinned to its measured height, so the
        // animation shrinks it from a fixed pixel value. If the spacer has not been measured yet,
        // that starting height is 0.
        final LinearLayout.LayoutParams intervalLp = (LinearLayout.LayoutParams) mMiddleH.getLayoutParams();
        final int intervalLpHeight = intervalLp.height = mMiddleH.getMeasuredHeight();
        intervalLp.weight = 0;
        // Over 325 ms the feedback view fades in while the share layout fades out and the spacer
        // shrinks. For example, at value 0.4 a 100 px spacer is 60 px and the share layout's alpha
        // is 0.6.
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(325);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                mFeedback.setAlpha(alpha);
                mShareLayout.setAlpha(1.0F - alpha);
                intervalLp.height = (int) (intervalLpHeight * (1.0F - alpha));
                // Changing the LayoutParams height does not relayout by itself, so each frame must
                // request one.
                mMiddleH.requestLayout();
            }
        });
        animator.start();
    }

    @Override
    public void showShareFriendTip() {
        mShowRateGuideBtn = false;
    }

    private void initBanner() {
        // Reports the result-banner unit id as a product tag each time the view is built.
        ExpNetWorkUtils.getInstance().reportProductTag(getContext(), AdvConstants.UNIT_ID_RESULT_BANNER);
        statisticShow();
    }

    public void statisticShow() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher, when one exists, so
        // an instance that is still held can be detected.
        if (ICApplication.getRefWatcher() != null) {
            ICApplication.getRefWatcher().watch(this);
        }
    }
}
