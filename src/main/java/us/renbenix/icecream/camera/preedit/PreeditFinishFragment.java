/*
 * Shows the screen that follows an edit: it reports the save-to-album state, offers share targets
 * chosen from the device locale, shows a rate guide or feedback entry, and fills an ad card. The
 * fragment only renders. Each decision and action goes through mPresenter, which calls back into
 * view methods here such as setSaveAlbumString, showAdv or changeViewMode. Layout views are bound
 * when the view is created, while ad views are looked up on the first showAdv and dropped in
 * onDestroyView. Spacing is tuned by changing the weights of three spacer views and the margins of
 * the share tip.
 */
package us.renbenix.icecream.camera.preedit;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Locale;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.util.ApiAdapter;
import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.ui.ShareContainerLayout;
import us.renbenix.icecream.ui.widget.BreathImageView;
import us.renbenix.lite.adv.data.IAdvData;

public class PreeditFinishFragment extends AbsPreeditFinishFragment {
    @BindView(R.id.adv_container)
    View mAdvLayout;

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

    @BindView(R.id.feedback)
    View mFeedback;

    @BindView(R.id.rate_guide_btn)
    BreathImageView mRateGuideBtn;

    @BindView(R.id.rate_feedback_later_tip)
    TextView mRateFeedbackLaterTip;

    @BindView(R.id.preedit_finish_top_h)
    View mTopH;

    @BindView(R.id.preedit_finish_middle_h)
    View mMiddleH;

    @BindView(R.id.preedit_finish_bottom_h)
    View mBottomH;

    @BindView(R.id.share_layout)
    ShareContainerLayout mShareLayout;

    @BindView(R.id.share_to_tip_layout)
    View mShareTipLayout;

    /**
     * The ad views below are not bound with the others; ensureAd fills them from mRoot on first
     * use.
     */
    View mAdvBannerView;

    TextView mAdvTitleView;

    TextView mAdvBtnView;

    ImageView mAdvIconView;

    ImageLoaderView mAdvBigImgView;


    View mAdvBgImgLayout;
    // appwall
    View mAdvAppwallBtnView;
    // 全屏广告留白
    View mAdvBgView;


    @Override
    public View onCreateViewInternal(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Country is upper-cased and language lower-cased so the comparisons below match whatever
        // case the locale reports. Both stay empty if no locale is available, which falls through
        // to DEFAULT.
        Locale locale = Locale.getDefault();
        String countryCode = "";
        String locLang = "";
        if (locale != null) {
            if (locale.getCountry() != null) {
                countryCode = locale.getCountry().toUpperCase();
            }
            if (locale.getLanguage() != null) {
                locLang = locale.getLanguage().toLowerCase();
            }
        }

        // Binding must come before mShareLayout is used below, because the field is null until
        // ButterKnife.bind assigns it.
        View view = inflater.inflate(R.layout.fragment_preedit_finish, container, false);
        ButterKnife.bind(this, view);
        // The checks run in order and the first match wins. Country CN always gets RCN. The
        // language tests sit only in the RIN branch, so country US with language te gives RIN, and
        // country BR with language bn also gives RIN because that branch is tested before BR.
        if (countryCode.equals("CN")) {
            mShareLayout.build(ShareContainerLayout.RCN, true);
        } else if (countryCode.equals("IN") ||
                locLang.equals("bn") ||
                locLang.equals("ur") ||
                locLang.equals("mr") ||
                locLang.equals("te")) {
            mShareLayout.build(ShareContainerLayout.RIN, true);
        } else if (countryCode.equals("BR")) {
            mShareLayout.build(ShareContainerLayout.RBR, true);
        } else if (countryCode.equals("TH") || countryCode.equals("ID")
                || countryCode.equals("VN") || countryCode.equals("MY") || countryCode.equals("KH")) {
            mShareLayout.build(ShareContainerLayout.SOUTHEAST_ASIA, true);
        } else {
            mShareLayout.build(ShareContainerLayout.DEFAULT, true);
        }
        // Clicks on share items come back to this fragment.
        mShareLayout.setOnItemClickListener(this);

        // A page not yet shown to the user starts hidden and skips the presenter refresh. Only a
        // visible one asks the presenter to push the current save and bottom-area state.
        if (getUserVisibleHint()) {
            view.setVisibility(View.VISIBLE);
            mPresenter.updateSaveStatus();
            mPresenter.updateBottomStatus(getActivity());
        } else {
            view.setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not just once, so the app wall preload is requested each time
        // the fragment returns to the front.
        mPresenter.preloadAppWall();
    }

    @Override
    public void onDestroyView() {
        // The rate button's visibility is read before super.onDestroyView, while the bound view
        // still exists, and tells the presenter whether the guide was on screen.
        mPresenter.releaseRateGuide(mRateGuideBtn.getVisibility() == View.VISIBLE);
        // Keeps ad views from the destroyed layout from being reused in the next one.
        mAdvTitleView = null;
        super.onDestroyView();
    }

    @OnClick(R.id.continue_to_camera)
    void onToCameraClick() {
        mPresenter.back();
    }

    @OnClick(R.id.rate_guide_btn)
    public void onRateGuideClick() {
        mPresenter.startRateGuide(getContext());
    }

    @Override
    public void setSaveAlbumString(int id, int status) {
        if (mRoot == null) {
            return;
        }
        // id is a string resource id, not text.
        mSaveToAlbum.setText(id);
        // status: 1 = failed, 2 = saving, 3 = success
        mSaveProgress.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        // Any status outside 1 to 3, such as 0, hides all three indicators.
        mSaveSuccess.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        mSaveFail.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRateGuideFeedbackTip() {
        mRateFeedbackLaterTip.setText(R.string.rate_feedback_later_tip);
        mRateFeedbackLaterTip.setVisibility(View.VISIBLE);
        // The button goes INVISIBLE rather than GONE so its slot is kept and the layout around it
        // does not move.
        mRateGuideBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRateGuideBtn() {
        mRateGuideBtn.setVisibility(View.VISIBLE);
        // The tip goes GONE here, giving its space back while the button shows again.
        mRateFeedbackLaterTip.setVisibility(View.GONE);
    }

    @Override
    public void hideRateGuideBtn(boolean animated, Animator.AnimatorListener listener) {
        // The listener is passed on only in the animated path; a plain hide does not invoke it.
        if (animated) {
            mRateGuideBtn.hideWithAnimation(listener);
        } else {
            mRateGuideBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showAdv(IAdvData advData) {
        // Nothing is filled once the fragment is detached from its activity.
        if (isDetached()) {
            return;
        }
        // ensureAd must run first, because showBigAdView writes into the fields it fills.
        ensureAd();
        showBigAdView(advData);
    }

    @Override
    public boolean isForceShowAdv() {
        return false;
    }

    @Override
    public void showShareFriendTip() {
        // The same tip view as the rate feedback tip is reused with different text, and the rate
        // button is hidden in the same way.
        mRateFeedbackLaterTip.setText(R.string.share_friend_later_tip);
        mRateFeedbackLaterTip.setVisibility(View.VISIBLE);
        mRateGuideBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeViewMode(boolean isRich) {
        if (isRich) {
            // Both rich branches set the same margins; only the top spacer weight differs. It is 1
            // unless ApiAdapter.isRichPhone holds and the model is not the excluded one, in which
            // case it is 2. For example, a qualifying phone gets top:middle:bottom weights of
            // 2:1:20, while non-rich mode gets 10:9:14 with larger share-tip margins.
            if (!(ApiAdapter.isRichPhone() && !ApiAdapter.MODEL.equals("HTC 802w"))) {
                ((LinearLayout.LayoutParams) mTopH.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) mShareTipLayout.getLayoutParams()).topMargin = UIUtils.dp2px(12);
                ((LinearLayout.LayoutParams) mShareTipLayout.getLayoutParams()).bottomMargin = UIUtils.dp2px(8);
            } else {
                ((LinearLayout.LayoutParams) mTopH.getLayoutParams()).weight = 2;
                ((LinearLayout.LayoutParams) mShareTipLayout.getLayoutParams()).topMargin = UIUtils.dp2px(12);
                ((LinearLayout.LayoutParams) mShareTipLayout.getLayoutParams()).bottomMargin = UIUtils.dp2px(8);
            }
            ((LinearLayout.LayoutParams) mMiddleH.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) mBottomH.getLayoutParams()).weight = 20;

        } else {
            ((LinearLayout.LayoutParams) mTopH.getLayoutParams()).weight = 10;
            ((LinearLayout.LayoutParams) mMiddleH.getLayoutParams()).weight = 9;
            ((LinearLayout.LayoutParams) mBottomH.getLayoutParams()).weight = 14;
            ((LinearLayout.LayoutParams) mShareTipLayout.getLayoutParams()).topMargin = UIUtils.dp2px(36);
            ((LinearLayout.LayoutParams) mShareTipLayout.getLayoutParams()).bottomMargin = UIUtils.dp2px(28);
            // Only non-rich mode hides the ad container; rich mode leaves its visibility as it is.
            mAdvLayout.setVisibility(View.GONE);
        }
        // Weight and margin changes on LayoutParams take effect only after a new layout pass, so
        // the spacers' parent is asked for one.
        mTopH.getParent().requestLayout();
    }

    @Override
    public void showFeedbackView() {
        mFeedback.setVisibility(View.VISIBLE);
        // A feedback click is handed to the presenter with the current context.
        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.feedbackException(getContext());
            }
        });

        // The share parts are made INVISIBLE, not GONE, so they keep their space.
        mShareTipLayout.setVisibility(View.INVISIBLE);
        mShareLayout.setVisibility(View.INVISIBLE);
        final LinearLayout.LayoutParams intervalLp = (LinearLayout.LayoutParams) mMiddleH.getLayoutParams();
        // The middle spacer's current measured height is frozen as a fixed pixel height so it can
        // shrink in pixels. For example, 120 px becomes 90 px a quarter of the way through and 0
        // at the end.
        final int intervalLpHeight = intervalLp.height = mMiddleH.getMeasuredHeight();
        // If the weight stayed non-zero, the LinearLayout would still hand the spacer extra space
        // and the shrinking would not show.
        intervalLp.weight = 0;
        // Over 325 ms the feedback view fades in while the share parts fade out and the spacer
        // collapses.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(325);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (Float) animation.getAnimatedValue();
                mFeedback.setAlpha(percent);
                mShareTipLayout.setAlpha(1 - percent);
                mShareLayout.setAlpha(1 - percent);
                intervalLp.height = (int) (intervalLpHeight * (1 - percent));
                // A layout request on every frame applies the new height as it changes.
                mMiddleH.requestLayout();
            }
        });
        animator.start();
    }

    private void ensureAd() {
        // A null mAdvTitleView marks that the ad views have not been looked up yet. The lookup and
        // onAppWallShowed therefore run only on the first showAdv for each view, as onDestroyView
        // clears mAdvTitleView.
        if (mAdvTitleView == null) {
            mAdvBannerView = mRoot.findViewById(R.id.adv_banner);
            mAdvTitleView = (TextView) mRoot.findViewById(R.id.card_name);
            mAdvIconView = (ImageView) mRoot.findViewById(R.id.card_icon);
            mAdvBgImgLayout = mRoot.findViewById(R.id.fb_image);
            mAdvBigImgView = (ImageLoaderView) mRoot.findViewById(R.id.card_image);
            mAdvBtnView = (TextView) mRoot.findViewById(R.id.card_btn);
            mAdvAppwallBtnView = mRoot.findViewById(R.id.appwall_btn);
            mPresenter.onAppWallShowed();
            mAdvBgView = mRoot.findViewById(R.id.white_bg);
        }
    }

    /**
     * Fills the ad card from data, hides the white background and registers the banner view with
     * data through registerViewForInteraction.
     */
    private void showBigAdView(IAdvData data) {
        mAdvTitleView.setText(data.getTitle());
        ImageLoader.getInstance().displayImage(data.getIconUrl(), mAdvIconView);
        mAdvBtnView.setText(data.getCallToAction());
        // Each call sets a new listener, replacing the one from an earlier ad.
        mAdvAppwallBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoAppWall(getContext());
            }
        });
        mAdvBgView.setVisibility(View.GONE);
        data.registerViewForInteraction(mAdvBannerView);

        // The big image part shows only when an image URL is present. A null or empty URL hides
        // that part.
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            mAdvBgImgLayout.setVisibility(View.VISIBLE);
            // The image is cached in memory and on disk and drawn with corners rounded by 5 dp.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(UIUtils.dp2px(5)))
                    .build();
            mAdvBigImgView.setOptions(options);
            // A gray divider color shows until the image at the URL has loaded.
            mAdvBigImgView.setDefaultImage(R.color.divider_gray);
            mAdvBigImgView.setImageUrl(data.getImageUrl());
        } else {
            mAdvBgImgLayout.setVisibility(View.GONE);
        }
    }
}
