/*
 * Runs the photo preview screen shown after a capture or gallery pick. It lays out the picture
 * above a bottom bar and lets the user pick a filter effect and its strength, a watermark, a
 * square framing mode with blur, white or black fill, and a skin softening level, then save or
 * discard. It is the view half of an MVP pair: clicks and list selections go to the presenter
 * given through setPresenter, and the presenter calls back through the View methods such as show,
 * hide, setEffectList and setPreviewBm. Event-bus events start showing, releasing or seeding the
 * presenter. The root view stays INVISIBLE until show runs, and back handling, isShowing and pause
 * timing all test that visibility.
 */
package us.renbenix.icecream.camera.preedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import us.renbenix.advstrategy.RenlaLixStrategyManager;
import us.renbenix.common.BaseFragment;
import us.renbenix.common.IOnBackPressedListener;
import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.log.L;
import us.renbenix.common.ui.BaseSingleSelectRecyclerListAdapter;
import us.renbenix.common.ui.widget.GuideHandler;
import us.renbenix.common.util.CaculateUtils;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.common.util.UIUtils;
import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.EffectItem;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.R;
import us.renbenix.icecream.adv.FilterVipManager;
import us.renbenix.icecream.adv.pay.FilterPayFragment;
import us.renbenix.icecream.camera.ui.EffectSelectView;
import us.renbenix.icecream.camera.ui.PicturePreviewView;
import us.renbenix.icecream.statistics.BDEvent;
import us.renbenix.icecream.ui.widget.AnimationAdapter;
import us.renbenix.icecream.ui.widget.ScrollRecyclerView;
import us.renbenix.icecream.ui.widget.SlidingVerticalCenterView;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.statistic.SPUtils;
import us.renbenix.pay.account.VipPayManager;

/**
 * Implements back handling, the preview event and MVP view contracts, prev/next swipe callbacks
 * from the preview view, and skin level selection callbacks from the preview's sliding selector.
 */
public class PicturePreviewFragment extends BaseFragment implements IOnBackPressedListener,
        PicturePreviewEventContract, PicturePreviewMvpContract.View, PicturePreviewView.OnEffectChangedListener,
        SlidingVerticalCenterView.OnSelectChangedListener {

    public static final String TAG = "PicturePreviewFragment";

    /**
     * Takes no arguments. The presenter must be supplied through setPresenter before any click,
     * selection or bus event arrives, because those handlers call mPresenter directly.
     */
    public static PicturePreviewFragment newInstance() {
        return new PicturePreviewFragment();
    }

    @BindView(R.id.preview_image)
    PicturePreviewView mPreviewView;

    @BindView(R.id.preview_blur)
    ImageView mBlurImage;

    @BindView(R.id.shop)
    FrameLayout mShop;

    @BindView(R.id.effect_select)
    EffectSelectView mEffectSelectView;

    /**
     * Horizontal list of watermark choices, shown inside the function container when the watermark
     * button opens it.
     */
    @BindView(R.id.water_mark_view)
    ScrollRecyclerView mWaterMarkView;
    /**
     * Watermark overlay button drawn on the preview; setPreviewSize and setInstasize size it as a
     * square relative to the picture width.
     */
    @BindView(R.id.water_mark_btn)
    ImageLoaderView mWaterMark;

    /**
     * Row of the four square-mode buttons, one of the three pickers that share the function
     * container.
     */
    @BindView(R.id.instasize_content)
    View mInstasizeView;

    /**
     * Strength bar whose progress, divided by its max, becomes the alpha of the effect image over
     * the original.
     */
    @BindView(R.id.seek_strength)
    SeekBar mSeekStrengthBar;

    @BindView(R.id.preview_top_shadow)
    View mTopShadow;

    @BindView(R.id.bottom_bar)
    View mBottomBar;

    @BindView(R.id.blur_instasize)
    ImageView mBlurInstasize;

    @BindView(R.id.black_instasize)
    ImageView mBlackInstasize;

    @BindView(R.id.white_instasize)
    ImageView mWhiteInstasize;

    @BindView(R.id.none_instasize_btn)
    ImageView mNoneInstasize;

    /**
     * Sliding panel that holds whichever picker is visible; its visibility is the open or closed
     * state checked by back handling and the watermark button.
     */
    @BindView(R.id.function_container)
    View mFunctionContainer;

    /**
     * The three source markers below are switched by statisticsFrom so that just one is visible.
     */
    @BindView(R.id.sta_from_gallery)
    View mStaFromGallery;
    @BindView(R.id.sta_from_back_camera)
    View mStaFromBack;
    @BindView(R.id.sta_from_front_camera)
    View mStaFromFront;
    @BindView(R.id.shop_btn)
    View mShopBtn;
    @BindView(R.id.shop_red_point)
    View mShopRedPointView;

    /**
     * Badge shown while the current effect package still needs payment, kept up to date by
     * showTopBuy.
     */
    @BindView(R.id.top_buy)
    View mTopBuy;

    /**
     * Holds the ad icon, which is only added once its image has loaded and is cleared again by
     * hide.
     */
    @BindView(R.id.ad_rl_view)
    RelativeLayout adRlView;

    /**
     * Set through setPresenter; every call through it in this class assumes it is already set.
     */
    PicturePreviewMvpContract.Presenter mPresenter;

    private WaterMarkAdapter mWaterMarkAdapter;
    private PicturePreviewEffectItemAdapter mEffectItemAdapter;
    private PicturePreviewEffectCategoryAdapter mEffectCategoryAdapter;

    /**
     * Inflated root; VISIBLE means the preview screen is showing and INVISIBLE means hidden.
     */
    View mRoot;

    /**
     * Bottom bar height chosen by the last setPreviewSize, reused by setInstasize to centre the
     * square preview above the bar.
     */
    private int mBottomHeight;
    /**
     * These three keep the last setPreviewSize arguments so turning square mode off can rebuild
     * that layout; width and height stay 0 until the first call, and setInstaSize checks for that.
     */
    private boolean mOriginClipTop;
    private int mOriginPreviewWidth;
    private int mOriginPreviewHeight;

    /**
     * Set true each time setWaterMarkList runs; the next watermark tap may show the double-tap
     * guide and then clears it.
     */
    private boolean mIsFirstClickWaterMarkItem;
    /**
     * Both guide handlers are set to null once dismissed or when showOn reports it did not show,
     * so onBackPressed only consumes back for a guide that is really on screen.
     */
    private GuideHandler mGuideHandler;
    private GuideHandler mWaterMarkDoubleClickGuideHandler;

    /**
     * Time in milliseconds at which showing or resuming began; 0 means there is no pending
     * duration to report.
     */
    private long mShowTime;
    /**
     * Chooses which timing event is reported: shotPhotoPerview when on, editPage when off.
     */
    private boolean mSkinModeOn;

    /**
     * Posts the watermark guide from show without holding a strong reference to the runnable.
     */
    private WeakHandler mUiHandler = new WeakHandler();
    /**
     * Labels given to the skin selector; label i maps to strength mAdjustValueArray[i], so "3"
     * means 45.
     */
    private final String[] mAdjustArray =
            new String[] {"0", "1", "2", "3", "4", "5"};
    /**
     * Must stay ascending, because softenStrengthToIndex returns the first entry at or above a
     * requested strength.
     */
    private final int[] mAdjustValueArray = new int[] {0, 10, 30, 45, 65, 85};

    private VipPayManager mVipPayManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates and binds the layout, leaves it hidden, and wires the effect, watermark and
     * strength controls; the watermark guide is only built here and shown later from show.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_picture_preview, container, false);
        ButterKnife.bind(this, mRoot);
        // A tap on empty root area closes the open picker panel.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFunctionFrame();
            }
        });
        // Stays hidden until the presenter calls show; isShowing and onBackPressed rely on this
        // starting state.
        mRoot.setVisibility(View.INVISIBLE);

        initPreviewView();
        initEffectRecyclerView();
        initWaterMarkView();

        // Built once here with the guide_watermark control key; show posts it onto the watermark
        // button, and back press or a failed showOn clears it to null.
        mGuideHandler = GuideHandler.create(getActivity())
                .withControl("guide_watermark", 1).tipGravity(GuideHandler.Gravity.ALIGN_RIGHT)
                .tipVerticalGravity(GuideHandler.VerticalGravity.BOTTOM)
                .setDispatchClickToTargetView(true)
                .instructionAdjustment(10)
                .tipText(getResources().getString(R.string.guide_watermark));

        mSeekStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the live preview, so progress set through
                // setEffectStrengthSeekBarProgress is not echoed back. With a max of 100, progress
                // 40 gives alpha 0.4 and the tip reads "40".
                if (fromUser) {
                    mPreviewView.showTipWithOutAnimation((progress + ""));
                    mPreviewView.setEffectImageAlpha(progress / (float) seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The chosen strength is sent to the presenter once, when the drag ends, together with
            // the effect item currently selected in the item adapter.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPreviewView.hideTip();
                mPresenter.changeEffectStrength((EffectItem) mEffectItemAdapter.getCurItem(),
                        seekBar.getProgress());
            }
        });

        return mRoot;
    }

    /**
     * Queries the strategy keeper with the global unit id and the init_mobisummer key, then shows
     * or hides the shop red dot from the show_shop_red preference, which counts as true when
     * unset.
     */
    private void showMobisummer() {
        L.i("mobisummer showMobisummer");
        RenlaLixStrategyManager.getInstance().getStrategyKeeper(getActivity())
                .getGlobleOpenKey(AdvConstants.UNIT_ID_GLOBAL, "init_mobisummer");

        if ((boolean) SPUtils.get(getActivity(), "show_shop_red", true)) {
            mShopRedPointView.setVisibility(View.VISIBLE);
        } else {
            mShopRedPointView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the ad icon view off screen and only puts it into adRlView once its image has loaded,
     * so a failed or cancelled load leaves the container as it was.
     */
    @Override
    public void showAdv(IAdvData data) {
        // With the fragment detached there is no activity to inflate from, so the ad is ignored.
        if (getActivity() == null) {
            return;
        }
        final View advIconLayout = LayoutInflater.from(getActivity()).inflate(R.layout.vw_adv_icon, null);
        advIconLayout.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ImageLoaderView iconImage = (ImageLoaderView) advIconLayout.findViewById(R.id.icon_image);
        // The icon image is cached in memory and on disk for repeat displays.
        iconImage.setOptions(new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build());
        iconImage.setImageLoadingListener(new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Clears the container first so a later ad replaces the earlier icon instead of
                // stacking beside it.
                adRlView.removeAllViews();
                adRlView.addView(advIconLayout);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        iconImage.setImageUrl(data.getIconUrl());
        // Hands the icon view to the ad data so interaction with it is tracked by the ad object.
        data.registerViewForInteraction(iconImage);
    }

    /**
     * Sets up the watermark list. Each selection is pushed to the presenter and its index saved; a
     * call with selected false re-reads the current watermark and resends it only when
     * switchImagePath returns true. The blink state is refreshed at the end of every call.
     */
    private void initWaterMarkView() {
        mWaterMarkAdapter = new WaterMarkAdapter();
        mWaterMarkAdapter.setCurItemClickListener(
                new BaseSingleSelectRecyclerListAdapter.OnCurItemSelectedListener() {
                    @Override
                    public void onCurItemSelected(boolean selected, int position) {
                        if (selected) {
                            boolean showWaterMarkGuide = false;
                            // The double-tap guide is offered only on the first tap after the list
                            // was filled, for an item whose view type is not 0, and while the
                            // guide control still allows it; the list then jumps instead of
                            // smooth-scrolling so the item view looked up for the guide is already
                            // in place.
                            if (mIsFirstClickWaterMarkItem &&
                                    mWaterMarkAdapter.getItemViewType(position) != 0 &&
                                    isShowWaterMarkDoubleClickGuide()) {
                                showWaterMarkGuide = true;
                                if (mWaterMarkView.getVisibility() == View.VISIBLE) {
                                    mWaterMarkView.scrollToPosition(position);
                                }
                            } else {
                                if (mWaterMarkView.getVisibility() == View.VISIBLE) {
                                    mWaterMarkView.smoothScrollToCenter(position);
                                }
                            }

                            WaterMark waterMark =
                                    (WaterMark) mWaterMarkAdapter.getCurItem();
                            mPresenter.changeWaterMark(waterMark);

                            // Saved so setWaterMarkList can select the same entry the next time
                            // the list is filled.
                            WaterMarkManager.setLastWaterMarkIndex(position);

                            // A view-type 0 item shows a snackbar pointing to the settings option,
                            // when WaterMarkManager says that tip is still needed.
                            if (mWaterMarkAdapter.getItemViewType(position) == 0 &&
                                    WaterMarkManager.needShowCloseWatermarkTips()) {
                                Snackbar.make(mRoot,
                                        R.string.tips_close_water_mark_in_settings,
                                        Snackbar.LENGTH_LONG).show();
                            }
                            // The guide is anchored after the presenter update, and the first-tap
                            // flag is cleared so it is offered at most once per list fill.
                            if (showWaterMarkGuide) {
                                showWaterMarkDoubleClickGuideIfNeeded(
                                        mWaterMarkView.getPositionView(position));
                                mIsFirstClickWaterMarkItem = false;
                            }
                        } else {
                            WaterMark waterMark =
                                    (WaterMark) mWaterMarkAdapter.getCurItem();
                            if (waterMark.switchImagePath()) {
                                mPresenter.changeWaterMark(waterMark);
                            }
                            if (mIsFirstClickWaterMarkItem) {
                                showWaterMarkDoubleClickGuideIfNeeded(
                                        mWaterMarkView.getPositionView(position));
                                mIsFirstClickWaterMarkItem = false;
                            }
                        }
                        toggleWaterMark();
                    }
                });
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mWaterMarkView.setLayoutManager(lm);
        mWaterMarkView.setAdapter(mWaterMarkAdapter);
    }

    /**
     * Acts only while watermarks are enabled: shows the button, and for a view-type 0 current item
     * blinks it. With REVERSE and a repeat count of 3 the animation runs four 400 ms passes, fade
     * in, out, in, out, for 1.6 s in total, and fill-after keeps the last frame.
     */
    @Override
    public void toggleWaterMark() {
        if (WaterMarkManager.isWatermarkEnable()) {
            mWaterMark.setVisibility(View.VISIBLE);
            if (mWaterMarkAdapter.getItemViewType(
                    mWaterMarkAdapter.getCurItemIndex()) == 0) {
                AlphaAnimation animation = new AlphaAnimation(0f, 1.0f);
                animation.setDuration(400);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(3); // 只要3次
                animation.setFillAfter(true);
                mWaterMark.startAnimation(animation);
            } else {
                // Any other item stops a blink that may still be running.
                mWaterMark.clearAnimation();
            }
        }
    }

    /**
     * Gives the preview's selector the six labels with index 3 (strength 45) as the start, though
     * show resets it to the index for 30; registers this fragment for skin changes and prev/next
     * swipes.
     */
    private void initPreviewView() {
        mPreviewView.setSkinData(Arrays.asList(mAdjustArray), 3);
        mPreviewView.setOnSkinSelectChangedListener(this);
        mPreviewView.setOnEffectChangedListener(this);
    }

    /**
     * Builds the two-level effect picker: a category row, and an item row that replaces it once a
     * category is opened. Both adapters report taps back here and drive the presenter.
     */
    private void initEffectRecyclerView() {
        mEffectItemAdapter = new PicturePreviewEffectItemAdapter();
        mEffectCategoryAdapter = new PicturePreviewEffectCategoryAdapter();
        mEffectItemAdapter.setCurItemClickListener(new BaseSingleSelectRecyclerListAdapter.OnCurItemSelectedListener() {
            @Override
            public void onCurItemSelected(boolean selected, int position) {
                // The strength bar only appears if the effect picker is the visible panel, see
                // showEffectStrengthSeekBar.
                showEffectStrengthSeekBar();
                if (selected) {
                    if (mEffectSelectView.getEffectSelectView().getVisibility() == View.VISIBLE) {
                        mEffectSelectView.getEffectSelectView().smoothScrollToCenter(position);
                    }
                    // changeEffect returns whether the presenter applied the change; the effect
                    // name tip is shown only when it returns true.
                    boolean result = mPresenter.changeEffect((EffectCategory) mEffectCategoryAdapter.getCurItem(),
                            (EffectItem) mEffectItemAdapter.getItem(position));
                    if (result) {
                        mPreviewView.showTip(getString(((EffectItem) mEffectItemAdapter.getItem(position)).nameRes));
                    }
                }
            }
        });
        mEffectCategoryAdapter.setCurItemClickListener(new BaseSingleSelectRecyclerListAdapter.OnCurItemSelectedListener() {
            @Override
            public void onCurItemSelected(boolean selected, final int position) {
                // Opening a category fills the item row with its items; an empty category instead
                // applies EffectTable.NORMAL with a null category and leaves the category row in
                // place.
                EffectCategory category = (EffectCategory) mEffectCategoryAdapter.getItem(position);
                final List<EffectItem> effectItems = category.getEffectItems();
                if (!effectItems.isEmpty()) {
                    int focusIndex = 0;
                    // A newly selected category applies its first item and selects it.
                    if (selected) {
                        boolean result = mPresenter.changeEffect(category, effectItems.get(0));
                        if (result) {
                            mPreviewView.showTip(getString(effectItems.get(0).nameRes));
                        }
                        mEffectItemAdapter.setData(effectItems, effectItems.get(0));

                    } else {
                        // Re-opening the current category keeps the previous item index, clamped
                        // into the new list and not sent to the presenter; index 7 in a 5-item
                        // category becomes 4.
                        focusIndex = CaculateUtils.clamp(mEffectItemAdapter.getCurItemIndex(), 0, effectItems.size() - 1);
                        mEffectItemAdapter.setData(effectItems, effectItems.get(focusIndex));
                    }
                    // The category width is the unit scrollToCenter uses to centre the focused
                    // item.
                    int width = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_pic_preview);
                    mEffectSelectView.getEffectSelectView().setAdapter(mEffectItemAdapter);
                    mEffectSelectView.getEffectSelectView().scrollToCenter(focusIndex, width);

                    // Swaps the category row for the item row and its back control.
                    mEffectSelectView.getCategorySelectView().hideWithAnimation();
                    mEffectSelectView.showSelectBackWithAnimation();
                    mEffectSelectView.getEffectSelectView().setVisibility(View.VISIBLE);

                    // Waits for the next layout so the category row's children are placed, then
                    // starts the expand animation from the tapped category's left edge, or from -1
                    // when that view is not laid out.
                    mEffectSelectView.getEffectSelectView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            LinearLayoutManager lm = (LinearLayoutManager) mEffectSelectView.getCategorySelectView().getLayoutManager();
                            View categoryView = lm.findViewByPosition(position);
                            if (categoryView != null) {
                                mEffectSelectView.getEffectSelectView().startExpandAnim(categoryView.getLeft());
                            } else {
                                mEffectSelectView.getEffectSelectView().startExpandAnim(-1);
                            }
                            mEffectSelectView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });


                } else {
                    boolean result = mPresenter.changeEffect(null, EffectTable.NORMAL);
                    if (result) {
                        mPreviewView.showTip(getString(EffectTable.NORMAL.nameRes));
                    }
                }
                // Updates the pay badge for the tapped category's key, whether or not it had
                // items.
                showTopBuy(category.key);


            }
        });

        // Both rows scroll horizontally; the item row gets its adapter later, when a category
        // opens or setEffectList runs.
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEffectSelectView.getCategorySelectView().setLayoutManager(lm);
        mEffectSelectView.getCategorySelectView().setAdapter(mEffectCategoryAdapter);

        lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEffectSelectView.getEffectSelectView().setLayoutManager(lm);
    }

    /**
     * Consumes back in priority order: the watermark guide, the double-tap guide, an open picker
     * panel, then the visible screen, which is discarded. Returns false only when none apply, so
     * the host can handle back itself.
     */
    @Override
    public boolean onBackPressed() {
        if (mGuideHandler != null && mGuideHandler.isShowing()) {
            mGuideHandler.dismiss();
            mGuideHandler = null;
            return true;
        } else if (mWaterMarkDoubleClickGuideHandler != null &&
                mWaterMarkDoubleClickGuideHandler.isShowing()) {
            mWaterMarkDoubleClickGuideHandler.dismiss();
            mWaterMarkDoubleClickGuideHandler = null;
            return true;
        } else if (mFunctionContainer.getVisibility() == View.VISIBLE) {
            hideFunctionFrame();
            return true;
        } else if (mRoot.getVisibility() == View.VISIBLE) {
            mPresenter.discard();
            return true;
        }
        return false;
    }

    /**
     * A paid effect opens the pay sheet instead of saving; onPaySuccess only refreshes the top buy
     * badge and does not run saveAction. A free or absent effect saves at once.
     */
    @OnClick(R.id.save)
    public void onSaveClick() {
        String category = null;
        String key = null;
        boolean isVip;
        if (mEffectItemAdapter.getCurItem() != null) {
            if (mEffectCategoryAdapter != null) {
                final EffectCategory effectCategory = mEffectCategoryAdapter.getCurItem();
                if (effectCategory != null) {
                    category = effectCategory.key;
                }

            }
            key = ((EffectItem) mEffectItemAdapter.getCurItem()).packageKey;
            // The "normal" category never needs payment; otherwise FilterVipManager decides from
            // the item's package key. With no current category, category stays null and only the
            // key decides.
            isVip = !"normal".equals(category) && FilterVipManager.needPay(getActivity(), key);

        } else {
            isVip = false;
        }
        if (isVip) {
            FilterPayFragment.showFilterPayFragment(key, mVipPayManager, getFragmentManager(), new FilterPayFragment.OnPayListener() {
                @Override
                public void onPaySuccess(String packageId) {
                    showTopBuy(packageId);
                }
            });
        } else {
            saveAction();
        }
    }

    /**
     * Finishes the edit either as the result of another app's capture request or as a normal save,
     * then reports the elapsed time once.
     */
    private void saveAction() {
        // For a capture request the presenter receives the content resolver and the host
        // activity's intent.
        if (isFromThirdIntent()) {
            mPresenter.handleCaptureIntent(getContext().getContentResolver(),
                    getActivity().getIntent());
        } else {
            mPresenter.save();
        }
        // Reports once and resets to 0 so hide or onPause do not report again; shown at 10 000 ms
        // and saved at 13 500 ms reports 3 500 ms.
        if (mShowTime != 0) {
            if (mSkinModeOn) {
                BDEvent.shotPhotoPerview(System.currentTimeMillis() - mShowTime);
            } else {
                BDEvent.editPage(System.currentTimeMillis() - mShowTime);
            }
            mShowTime = 0;
        }
    }

    @OnClick(R.id.preview_image)
    public void onPreviewImageClick() {
        hideFunctionFrame();
    }

    /**
     * True only when the host activity's intent action is ACTION_IMAGE_CAPTURE or
     * ACTION_IMAGE_CAPTURE_SECURE; a null action counts as false.
     */
    private boolean isFromThirdIntent() {
        Intent intent = getActivity().getIntent();
        return intent.getAction() != null
                && (intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE) ||
                intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE_SECURE));
    }

    @OnClick(R.id.discard)
    public void onCloseClick() {
        mPresenter.discard();
    }

    /**
     * Each picker button hides the other two pickers before sliding the panel in; this one leaves
     * the strength bar as it was, while the other two hide it.
     */
    @OnClick(R.id.effect_btn)
    public void onEffectClick() {
        mInstasizeView.setVisibility(View.INVISIBLE);
        mWaterMarkView.setVisibility(View.INVISIBLE);
        mEffectSelectView.setVisibility(View.VISIBLE);
        showFunctionFrame();
    }

    @OnClick(R.id.instasize_btn)
    public void onInstasizeClick() {
        mInstasizeView.setVisibility(View.VISIBLE);
        mWaterMarkView.setVisibility(View.INVISIBLE);
        mEffectSelectView.setVisibility(View.INVISIBLE);
        mSeekStrengthBar.setVisibility(View.INVISIBLE);
        showFunctionFrame();
    }

    @OnClick(R.id.water_mark_btn)
    public void onWaterMarkClick() {
        // A second tap while the watermark list is the open panel closes the panel instead of
        // reopening it.
        if (mWaterMarkView.getVisibility() == View.VISIBLE && mFunctionContainer.getVisibility() == View.VISIBLE) {
            hideFunctionFrame();
        } else {
            mInstasizeView.setVisibility(View.INVISIBLE);
            mEffectSelectView.setVisibility(View.INVISIBLE);
            mSeekStrengthBar.setVisibility(View.INVISIBLE);
            mWaterMarkView.setVisibility(View.VISIBLE);
            showFunctionFrame();
        }
    }

    @OnClick(R.id.hide_function_container)
    public void onHideFunctionClick() {
        hideFunctionFrame();
    }

    @OnClick(R.id.blur_instasize)
    public void onBlurInstaClick() {
        // Colour 0 selects the blur fill; white and black below are opaque ARGB values 0xFFFFFFFF
        // and 0xFF000000, and setInstaSize with false restores the normal layout.
        mPresenter.setInstaSize(true, 0);
    }

    @OnClick(R.id.white_instasize)
    public void onWhiteInstaClick() {
        mPresenter.setInstaSize(true, 0xFFFFFFFF);
    }

    @OnClick(R.id.black_instasize)
    public void onBlackInstaClick() {
        mPresenter.setInstaSize(true, 0xFF000000);
    }

    @OnClick(R.id.none_instasize_btn)
    public void onNoneInstaClick() {
        mPresenter.setInstaSize(false, 0);
    }


    /**
     * Made visible first so the slide-up can run; it starts one container height below and takes
     * 225 ms. Before the first layout the height is 0 and the panel appears without moving.
     */
    private void showFunctionFrame() {
        mFunctionContainer.setVisibility(View.VISIBLE);
        int height = mFunctionContainer.getHeight();
        Animation animation = new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(225);
        mFunctionContainer.startAnimation(animation);
    }

    /**
     * Does nothing when the panel is already hidden. The strength bar goes at once, but the panel
     * becomes INVISIBLE only when the 225 ms slide ends, so visibility checks during the slide
     * still see it open.
     */
    private void hideFunctionFrame() {
        if (mFunctionContainer.getVisibility() == View.VISIBLE) {
            hideEffectStrengthSeekBar();
            int height = mFunctionContainer.getHeight();
            Animation animation = new TranslateAnimation(0, 0, 0, height);
            animation.setDuration(225);
            animation.setAnimationListener(new AnimationAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mFunctionContainer.setVisibility(View.INVISIBLE);
                }
            });
            mFunctionContainer.startAnimation(animation);
        }
    }

    @Override
    public void setPresenter(PicturePreviewMvpContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Uses the root's visibility as the showing state that show and hide set.
     */
    @Override
    public boolean isShowing() {
        return mRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * Reveals the screen for a new picture: resets the skin level, slides the bottom bar up over
     * 325 ms from its own height, arranges the watermark button and guide, and starts the timing.
     */
    @Override
    public void show(Bitmap previewBm, boolean skinModeOn) {
        // softenStrengthToIndex(30) is 2, the label "2" whose strength is exactly 30.
        mPreviewView.setSkinDataCurIndex(softenStrengthToIndex(30));
        mRoot.setVisibility(View.VISIBLE);
        setUserVisibleHint(true);
        // A null bitmap keeps whatever effect image the preview already holds.
        if (previewBm != null) {
            mPreviewView.setImageEffect(previewBm);
        }
        Animation animation = new TranslateAnimation(0, 0, mBottomBar.getHeight(), 0);
        animation.setDuration(325);
        mBottomBar.startAnimation(animation);
        mWaterMark.clearAnimation();
        if (WaterMarkManager.isWatermarkEnable()) {
            // The guide is posted rather than shown at once; if showOn returns false the handler
            // is dropped so back press will not look for it.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mGuideHandler && !mGuideHandler.showOn(mWaterMark)) {
                        mGuideHandler = null;
                    }
                }
            });
        } else {
            mWaterMark.setVisibility(View.INVISIBLE);
        }
        // Starts timing so save, hide or pause can report how long the screen was used.
        mShowTime = System.currentTimeMillis();
        mSkinModeOn = skinModeOn;
        showMobisummer();
    }

    /**
     * Fits a picture of the given ratio at screen width above a bottom bar, choosing the bar
     * height from the space left and shrinking the picture if it does not fit. The arguments are
     * stored first so setInstaSize can restore this layout later.
     */
    @Override
    public void setPreviewSize(final boolean clipTop, final int previewWidth, final int previewHeight) {
        L.dt("oktest", "setPreviewSize");
        mOriginClipTop = clipTop;
        mOriginPreviewWidth = previewWidth;
        mOriginPreviewHeight = previewHeight;
        int topBarHeight = getResources().getDimensionPixelOffset(R.dimen.camera_top_bar_height);
        int shadowHeight = getResources().getDimensionPixelOffset(R.dimen.preivew_shadow_height);
        if (clipTop) {
            ((RelativeLayout.LayoutParams) mTopShadow.getLayoutParams()).topMargin = topBarHeight - shadowHeight;
        } else {
            ((RelativeLayout.LayoutParams) mTopShadow.getLayoutParams()).topMargin = 0;
        }
        // Before the first layout the root height is 0, so the call is reposted to the current
        // thread's queue and retried until a height is known.
        int rootHeight = mRoot.getHeight();
        if (rootHeight == 0) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setPreviewSize(clipTop, previewWidth, previewHeight);
                }
            });
            return;
        }
        int parentWidth = UIUtils.getScreenWidth();
        // Ratio is width over height; a 3:4 picture gives 0.75, so on a 1080 px wide screen the
        // natural height is 1440.
        float previewRatio = previewWidth / (float) previewHeight;

        int normalPreviewHeight = (int) (parentWidth / previewRatio);
        int standardBottomHeight = getResources().getDimensionPixelOffset(R.dimen.standard_camera_bottom_bar_height);
        int remainingHeight;
        // With clipTop the top bar's height is also taken from the space left for the bottom bar.
        if (clipTop) {
            remainingHeight = rootHeight - normalPreviewHeight - topBarHeight;
        } else {
            remainingHeight = rootHeight - normalPreviewHeight;
        }
        int minBottomBarHeight = getResources().getDimensionPixelOffset(R.dimen.extra_bottom_bar_height);
        int bottomBarHeight;
        // With standard 300 and extra 100: a remainder of 250 gives 300 and hides the shadow; 350
        // gives 350; 480 gives 400 and, without clipTop, a shadow margin of (root minus 400 minus
        // picture height) / 2.
        if (remainingHeight <= standardBottomHeight) {
            bottomBarHeight = standardBottomHeight;
            mTopShadow.setVisibility(View.GONE);
        } else if (remainingHeight > standardBottomHeight + minBottomBarHeight) {
            bottomBarHeight = standardBottomHeight + minBottomBarHeight;
            boolean showTopShadow = false;
            // In the roomy case the top shadow shows only for landscape pictures or a clipped top.
            if (previewRatio > 1 || clipTop) {
                showTopShadow = true;
            }
            if (showTopShadow) {
                mTopShadow.setVisibility(View.VISIBLE);
            } else {
                mTopShadow.setVisibility(View.GONE);
            }
            int previewTop = rootHeight - bottomBarHeight;
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) mTopShadow.getLayoutParams();
            if (!clipTop) {
                lp.topMargin = (previewTop - normalPreviewHeight) / 2;
            }
        } else {
            bottomBarHeight = remainingHeight;
            mTopShadow.setVisibility(View.GONE);
        }

        mBottomBar.getLayoutParams().height = bottomBarHeight;
        mBottomHeight = bottomBarHeight;
        int newPreviewWidth;
        int newPreviewHeight;
        int usedHeight = normalPreviewHeight + bottomBarHeight;
        // If picture plus bar overflow the root, the picture keeps its ratio at a smaller size: a
        // 0.5625 picture at 1920 high with a 300 bar in a 2000 root becomes 1700 by 956.
        if (usedHeight > rootHeight) {
            newPreviewHeight = rootHeight - bottomBarHeight;
            newPreviewWidth = (int) (newPreviewHeight * previewRatio);
        } else {
            newPreviewWidth = parentWidth;
            newPreviewHeight = normalPreviewHeight;
        }
        RelativeLayout.LayoutParams previewLp = (RelativeLayout.LayoutParams) mPreviewView.getLayoutParams();
        previewLp.width = newPreviewWidth;
        previewLp.height = newPreviewHeight;
        // Clears padding that square mode may have set.
        mPreviewView.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams waterMarkLp = (RelativeLayout.LayoutParams) mWaterMark.getLayoutParams();
        // The watermark is a square 16.5% of the picture width with 2% margins: a 1080 by 1440
        // picture gives a side of 178, a right margin of 21 and a bottom margin of 28.
        waterMarkLp.height = waterMarkLp.width = (int) (newPreviewWidth * 0.165f);
        waterMarkLp.rightMargin = (int) (newPreviewWidth * 0.02f);
        waterMarkLp.bottomMargin = (int) (newPreviewHeight * 0.02f);
        // Requests layout so the changed layout params take effect.
        mRoot.requestLayout();
    }

    /**
     * Square mode: the preview and blur image become screen-width squares and the picture is
     * padded inside them to keep its own ratio, using the size and bar height saved by
     * setPreviewSize.
     */
    private void setInstasize() {
        mTopShadow.setVisibility(View.VISIBLE);
        int topBarHeight = getResources().getDimensionPixelOffset(R.dimen.camera_top_bar_height);
        int shadowHeight = getResources().getDimensionPixelOffset(R.dimen.preivew_shadow_height);

        int parentWidth = UIUtils.getScreenWidth();
        RelativeLayout.LayoutParams previewLp = (RelativeLayout.LayoutParams) mPreviewView.getLayoutParams();
        previewLp.width = parentWidth;
        previewLp.height = parentWidth;

        RelativeLayout.LayoutParams blurLp = (RelativeLayout.LayoutParams) mBlurImage.getLayoutParams();
        blurLp.width = parentWidth;
        blurLp.height = parentWidth;

        // Without a clipped top, the shadow margin centres the square in the space above the saved
        // bottom bar height.
        int rootHeight = mRoot.getHeight();
        if (mOriginClipTop) {
            ((RelativeLayout.LayoutParams) mTopShadow.getLayoutParams()).topMargin = topBarHeight - shadowHeight;
        } else {
            int previewTop = rootHeight - mBottomHeight;
            ((RelativeLayout.LayoutParams) mTopShadow.getLayoutParams()).topMargin = (previewTop - parentWidth) / 2;
        }
        float previewRatio = mOriginPreviewWidth / (float) mOriginPreviewHeight;


        int wPaddingTotal = 0;
        // A 1:1 picture gets 16 dp padding on every side, which also narrows the watermark.
        if(RatioUtils.is1b1(previewRatio)) {
            int padding = UIUtils.dp2px(16);
            mPreviewView.setPadding(padding, padding, padding, padding);
            wPaddingTotal = padding * 2;
        } else if (previewRatio > 1) {
            int padding = (int) ((parentWidth - parentWidth / previewRatio) / 2);
            mPreviewView.setPadding(0, padding, 0, padding);
        } else if (previewRatio < 1) {
            // A portrait picture fills the height and is padded left and right: ratio 0.75 on 1080
            // px gives 135 px each side, 270 in total.
            int padding = (int) ((parentWidth - previewRatio * parentWidth) / 2);
            mPreviewView.setPadding(padding, 0, padding, 0);
            wPaddingTotal = padding * 2;
        }

        RelativeLayout.LayoutParams waterMarkLp = (RelativeLayout.LayoutParams) mWaterMark.getLayoutParams();
        // The watermark side is 16.5% of the picture's own width, so the portrait example gives
        // (1080 - 270) × 0.165 = 133.
        waterMarkLp.height = waterMarkLp.width = (int) ((parentWidth - wPaddingTotal) * 0.165f);
        mRoot.requestLayout();
    }


    /**
     * Updates the button icons, then either paints the fill colour and applies square mode, or
     * restores the normal layout if setPreviewSize has saved a size. The blur image shows only for
     * square mode with colour 0.
     */
    @Override
    public void setInstaSize(boolean show, int color) {
        toggleInstaBtnStatus(show, color);
        if (show) {
            mPreviewView.setBackgroundColor(color);
            setInstasize();
        } else if (mOriginPreviewWidth != 0 && mOriginPreviewHeight != 0) {
            setPreviewSize(mOriginClipTop, mOriginPreviewWidth, mOriginPreviewHeight);
        }
        if (show && color == 0) {
            mBlurImage.setVisibility(View.VISIBLE);
        } else {
            mBlurImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the chosen fill: 0 is blur, opaque black is black, and any other colour marks white;
     * showing false marks the none button.
     */
    private void toggleInstaBtnStatus(boolean show, int color) {
        if (show) {
            mNoneInstasize.setImageResource(R.drawable.ic_none);
            if (color == 0) {
                mBlurInstasize.setImageResource(R.drawable.ic_instasize_blur_selected);
                mBlackInstasize.setImageResource(R.drawable.ic_instasize_black);
                mWhiteInstasize.setImageResource(R.drawable.ic_instasize_white);
            } else if (color == 0xFF000000) {
                mBlurInstasize.setImageResource(R.drawable.ic_instasize_blur);
                mBlackInstasize.setImageResource(R.drawable.ic_instasize_black_selected);
                mWhiteInstasize.setImageResource(R.drawable.ic_instasize_white);
            } else {
                mBlurInstasize.setImageResource(R.drawable.ic_instasize_blur);
                mBlackInstasize.setImageResource(R.drawable.ic_instasize_black);
                mWhiteInstasize.setImageResource(R.drawable.ic_instasize_white_selected);
            }
        } else {
            mBlurInstasize.setImageResource(R.drawable.ic_instasize_blur);
            mBlackInstasize.setImageResource(R.drawable.ic_instasize_black);
            mWhiteInstasize.setImageResource(R.drawable.ic_instasize_white);
            mNoneInstasize.setImageResource(R.drawable.ic_none_selected);
        }
    }


    /**
     * Clears both bitmaps from the preview, hides the tip, strength bar, root and watermark,
     * removes the ad icon, and reports the elapsed time if one is still pending.
     */
    @Override
    public void hide() {
        mPreviewView.setImageOrg(null);
        mPreviewView.setImageEffect(null);
        mPreviewView.hideTip();
        hideEffectStrengthSeekBar();
        mRoot.setVisibility(View.INVISIBLE);

        if (mWaterMark.getVisibility() == View.VISIBLE) {
            mWaterMark.setVisibility(View.INVISIBLE);
        }
        setUserVisibleHint(false);

        adRlView.removeAllViews();

        if (mShowTime != 0) {
            if (mSkinModeOn) {
                BDEvent.shotPhotoPerview(System.currentTimeMillis() - mShowTime);
            } else {
                BDEvent.editPage(System.currentTimeMillis() - mShowTime);
            }
            mShowTime = 0;
        }
    }

    /**
     * Rebuilds the category row and picks which row shows: a null or empty category shows the
     * category row with items hidden; otherwise the item row shows that category's items with the
     * given item selected, and the hidden category row is centred on its current entry.
     */
    @Override
    public void setEffectList(List<EffectCategory> categoryList, EffectCategory category, EffectItem item) {
        mEffectCategoryAdapter.setData(categoryList, category);
        mEffectCategoryAdapter.notifyDataSetChanged();
        int width = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_pic_preview);
        if (category != null && !category.getEffectItems().isEmpty()) {
            mEffectItemAdapter.setData(category.getEffectItems(), item);
        }

        if (category == null || category.getEffectItems().isEmpty()) {
            mEffectSelectView.getEffectSelectView().setAdapter(mEffectItemAdapter);
            mEffectSelectView.getCategorySelectView().setVisibility(View.VISIBLE);
            mEffectSelectView.hideSelectBackWithoutAnimation();
            mEffectSelectView.getEffectSelectView().setVisibility(View.INVISIBLE);
            mEffectSelectView.getCategorySelectView().scrollToCenter(mEffectCategoryAdapter.getCurItemIndex(), width);

        } else {
            mEffectItemAdapter.setData(category.getEffectItems(), item);
            mEffectSelectView.getEffectSelectView().setAdapter(mEffectItemAdapter);
            mEffectSelectView.getEffectSelectView().scrollToCenter(mEffectItemAdapter.getCurItemIndex(), width);

            mEffectSelectView.getCategorySelectView().setVisibility(View.INVISIBLE);
            // A negative index means there is no current category, so the hidden row is not
            // scrolled.
            if (mEffectCategoryAdapter.getCurItemIndex() >= 0) {
                final int categoryIndex = mEffectCategoryAdapter.getCurItemIndex();
                mEffectSelectView.getCategorySelectView().scrollToCenter(categoryIndex, width);
            }
            mEffectSelectView.showSelectBackWithoutAnimation();
            mEffectSelectView.getEffectSelectView().setVisibility(View.VISIBLE);
            // Refreshes the pay badge for the category now shown.
            showTopBuy(category.key);
        }
    }

    /**
     * Fills the adapter only when it is empty, so later calls keep the current list and selection.
     * The restored index from WaterMarkManager is used with list.get and must be inside the list.
     */
    @Override
    public void setWaterMarkList(List<WaterMark> list) {
        mIsFirstClickWaterMarkItem = false;
        if (mWaterMarkAdapter.getData() == null || mWaterMarkAdapter.getData().size() == 0) {
            mWaterMarkAdapter.setData(list);
            mWaterMarkAdapter.notifyDataSetChanged();
            mWaterMarkAdapter.setCurItem(list.get(WaterMarkManager.getLastWaterMarkIndex()));
        }
        // Re-armed even when the list was kept, so the next tap may offer the double-tap guide
        // again.
        mIsFirstClickWaterMarkItem = true;
    }

    /**
     * A watermark with an image path loads it as a file URI with no padding after clearing the
     * resource image; otherwise its bundled resource is shown with 16 dp padding on the top and
     * left.
     */
    @Override
    public void setWaterMark(WaterMark waterMark) {
        if (!TextUtils.isEmpty(waterMark.getRealImagePath())) {
            mWaterMark.setPadding(0, 0, 0, 0);
            mWaterMark.setImageResource(0);
            mWaterMark.setImageUrl(ImageDownloader.Scheme.FILE.wrap(waterMark.getRealImagePath()));
        } else {
            int padding = UIUtils.dp2px(16);
            mWaterMark.setPadding(padding, padding, 0, 0);
            mWaterMark.setImageResource(waterMark.imageResource);
        }
    }

    /**
     * A null result is ignored; otherwise the host activity gets RESULT_OK with the intent, the
     * screen is hidden, which also reports timing, and the activity finishes.
     */
    @Override
    public void setIntentResult(Intent intent) {
        if (intent == null) {
            return;
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        hide();
        getActivity().finish();
    }

    @Override
    public void setBlurImage(Bitmap bitmap) {
        mBlurImage.setImageBitmap(bitmap);
    }


    /**
     * Hides all three markers and then shows one: gallery wins over front camera, and the back
     * camera is the fallback.
     */
    @Override
    public void statisticsFrom(boolean fromGallery, boolean fromFrontCam) {
        mStaFromBack.setVisibility(View.INVISIBLE);
        mStaFromFront.setVisibility(View.INVISIBLE);
        mStaFromGallery.setVisibility(View.INVISIBLE);
        if (fromGallery) {
            mStaFromGallery.setVisibility(View.VISIBLE);
        } else if (fromFrontCam) {
            mStaFromFront.setVisibility(View.VISIBLE);
        } else {
            mStaFromBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void setPreviewBm(Bitmap bm) {
        mPreviewView.setImageEffect(bm);
    }


    @Override
    public void setOrgBm(Bitmap bm) {
        mPreviewView.setImageOrg(bm);
    }

    @Override
    public void setEffectStrengthSeekBarProgress(int progress) {
        mSeekStrengthBar.setProgress(progress);
    }


    @Override
    public void setEffectViewStrength(float alpha) {
        mPreviewView.setEffectImageAlpha(alpha);
    }

    @Override
    public void fadeOutMask() {
        mPreviewView.fadeOutMask();
    }

    /**
     * The strength bar only appears while the effect picker is the visible panel.
     */
    @Override
    public void showEffectStrengthSeekBar() {
        if (mEffectSelectView.getVisibility() == View.VISIBLE) {
            mSeekStrengthBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEffectStrengthSeekBar() {
        mSeekStrengthBar.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisible(boolean visible) {
        setUserVisibleHint(visible);
    }

    public void showSkinAdjustThenHide() {
        mPreviewView.showAdjustSkinThenHide();
    }

    /**
     * The three bus handlers forward each event's fields to the presenter to show new data,
     * release it, or seed it with the last camera frame.
     */
    @Override
    @Subscribe
    public void onEvent(ShowPicturePreviewEvent event) {
        mPresenter.showWithData(event.pictureInfo, event.skinModeOn, event.data, event.isFrontCamera,
                event.uri, event.filePathFromUri);
    }

    @Override
    @Subscribe
    public void onEvent(HidePicturePreviewEvent event) {
        mPresenter.release();
    }

    @Override
    @Subscribe
    public void onEvent(SnapLastFrameEvent event) {
        mPresenter.setLastSnapFrameBitmap(event.snapFrameBitmap, event.skinModeOn,
                event.hasTopMask, event.effectCategoryKey, event.effectKey);
    }

    /**
     * Maps the selected label to its strength; "4" sends 65, and a label not in the list sends
     * nothing.
     */
    @Override
    public void onSelectChanged(String adjust) {
        for (int i = 0; i < mAdjustArray.length; i++) {
            if (mAdjustArray[i].equals(adjust)) {
                mPresenter.changeSkinSoftenStrength(mAdjustValueArray[i]);
            }
        }
    }

    /**
     * Handles a swipe on the preview. In the "normal" category it moves the category selection to
     * the previous or next one and re-centres the row, even when none is returned; otherwise it
     * sets the previous or next item and, when the item row is hidden, sets the current category
     * again.
     */
    private void changeEffect(boolean isPrev) {
        if (mEffectCategoryAdapter.getCurItem() != null &&
                "normal".equals(mEffectCategoryAdapter.getCurItem().key)) {
            EffectCategory category =
                    (EffectCategory) (isPrev ? mEffectCategoryAdapter.getPrevCircle() :
                                       mEffectCategoryAdapter.getNextCircle());
            if (category != null) {
                mEffectCategoryAdapter.setCurItem(category);
            }
            int width = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_pic_preview);
            mEffectSelectView.getCategorySelectView()
                    .scrollToCenter(mEffectCategoryAdapter.getCurItemIndex(), width);
        } else {
            EffectItem effectItem =
                    (EffectItem) (isPrev ? mEffectItemAdapter.getPrevCircle() :
                                  mEffectItemAdapter.getNextCircle());
            mEffectItemAdapter.setCurItem(effectItem);
            if (mEffectSelectView.getEffectSelectView().getVisibility() != View.VISIBLE) {
                mEffectCategoryAdapter
                        .setCurItem(mEffectCategoryAdapter.getCurItem());
            }
        }
    }

    @Override
    public void onEffectChangedToPrev() {
        changeEffect(true);
    }

    @Override
    public void onEffectChangedToNext() {
        changeEffect(false);
    }

    /**
     * Returns the first index whose strength is at least the request: 30 gives 2, 50 gives 4, and
     * anything above 85 leaves the starting 0.
     */
    private int softenStrengthToIndex(int strength) {
        int index = 0;
        for (int i = 0; i < mAdjustValueArray.length; i++) {
            if (mAdjustValueArray[i] >= strength) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * A null view means the item is not laid out, so no guide is shown. The handler is rebuilt on
     * every call and dropped when showOn returns false.
     */
    private void showWaterMarkDoubleClickGuideIfNeeded(View view) {
        if (view == null) {
            return;
        }
        mWaterMarkDoubleClickGuideHandler = GuideHandler.create(getActivity())
                .withControl("guide_watermark_double_click", 1)
                .tipGravity(GuideHandler.Gravity.CENTER)
                .tipVerticalGravity(GuideHandler.VerticalGravity.TOP)
                .setDispatchClickToTargetView(true)
                .instructionAdjustment(10)
                .tipText(getResources().getString(R.string.guide_watermark_double_click));
        if (!mWaterMarkDoubleClickGuideHandler.showOn(view)) {
            mWaterMarkDoubleClickGuideHandler = null;
        }
    }

    /**
     * Asks GuideHandler whether the guide_watermark_double_click control still allows showing.
     */
    private boolean isShowWaterMarkDoubleClickGuide() {
        return GuideHandler.isControlShow(getActivity(), "guide_watermark_double_click", 1);
    }

    /**
     * Registers the fragment with the leak watcher only when the application provides one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ICApplication.getRefWatcher() != null) {
            ICApplication.getRefWatcher().watch(this);
        }
    }

    /**
     * Passed on to the pay sheet opened by save and by the top buy badge.
     */
    public void setVipPayManager(VipPayManager vipPayManager) {
        this.mVipPayManager = vipPayManager;
    }

    /**
     * The badge follows FilterVipManager's answer for the given package key.
     */
    private void showTopBuy(String packageKey) {
        if (FilterVipManager.needPay(getActivity(), packageKey)) {
            mTopBuy.setVisibility(View.VISIBLE);
        } else {
            mTopBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the pay sheet for the current item's package if it still needs payment; a successful
     * payment refreshes the badge.
     */
    @OnClick(R.id.top_buy)
    public void onTopBuyClick() {
        String packageKey = ((EffectItem) mEffectItemAdapter.getCurItem()).packageKey;
        if (FilterVipManager.needPay(getActivity(), packageKey)) {
            FilterPayFragment.showFilterPayFragment(packageKey, mVipPayManager, getFragmentManager(), new FilterPayFragment.OnPayListener() {
                @Override
                public void onPaySuccess(String packageId) {
                    showTopBuy(packageId);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts timing on each resume, even while the screen is hidden.
        mShowTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports only while the screen is visible, then clears the start time; when hidden the
        // start time is kept until the next resume overwrites it.
        if (mShowTime != 0) {
            if (mRoot.getVisibility() == View.VISIBLE) {
                if (mSkinModeOn) {
                    BDEvent.shotPhotoPerview(System.currentTimeMillis() - mShowTime);
                } else {
                    BDEvent.editPage(System.currentTimeMillis() - mShowTime);
                }
                mShowTime = 0;
            }
        }
    }
}
