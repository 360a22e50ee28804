/*
 * Shows the finish screen that follows pre-editing and acts as the view half of an MVP pair, so
 * every user action is passed on to a presenter that must first be supplied through setPresenter.
 * Subclasses build the layout in onCreateViewInternal, and the base class keeps that root view to
 * decide whether the screen is showing. An EventBus event carries the picture data, which goes to
 * the presenter, and share-tile clicks are turned into a ShareSite plus an optional tag. A gallery
 * pick stores the requested effect category and item until onActivityResult hands the chosen image
 * back to the presenter.
 */
package us.renbenix.icecream.camera.preedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badoo.mobile.util.WeakHandler;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import us.renbenix.common.ActivityUtils;
import us.renbenix.common.BaseFragment;
import us.renbenix.common.IOnBackPressedListener;
import us.renbenix.common.log.L;
import us.renbenix.common.util.ApiAdapter;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.ui.ShareContainerLayout;
import us.renbenix.icecream.ui.AbstractEventPosterActivity;
import us.renbenix.share.core.ShareSite;

public abstract class AbsPreeditFinishFragment extends BaseFragment
        implements IOnBackPressedListener,
        PreeditFinishEventContract,
        PreeditFinishMvpContract.View,
        ShareContainerLayout.OnItemClickListener {


    /**
     * Request code that onActivityResult matches to recognise the result of the gallery pick
     * started in gotoAlbumToGetImage.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;

    public static final String TAG = "AbsPreeditFinishFragment";

    /**
     * Created in onCreate, so it is null before that callback runs.
     */
    protected WeakHandler mHandler;

    /**
     * Root returned by the subclass; it stays null until onCreateView runs, which is why isShowing
     * and show check it.
     */
    protected View mRoot;

    /**
     * Supplied through setPresenter; show, onBackPressed, the share clicks and the result handlers
     * call it without a null check, so it must be set before any of them runs.
     */
    protected PreeditFinishMvpContract.Presenter mPresenter;

    /**
     * Sent as the extra argument to share together with ShareSite.OTHER, so the presenter can tell
     * apart targets that have no ShareSite value of their own.
     */
    static final String SHARE_TAG_BLUETOOTH = "SHARE_TAG_BLUETOOTH";
    static final String SHARE_TAG_SHAREIT = "SHARE_TAG_SHAREIT";
    static final String SHARE_TAG_WHATSAPP = "SHARE_TAG_WHATSAPP";
    static final String SHARE_TAG_LINE = "SHARE_TAG_LINE";
    static final String SHARE_TAG_FACEBOOK_MESSENGER = "SHARE_TAG_FACEBOOK_MESSENGER";
    static final String SHARE_TAG_FACEBOOK_LITE = "SHARE_TAG_FACEBOOK_LITE";


    /**
     * 创建
     * @return AbsPreeditFinishFragment
     */
    public static AbsPreeditFinishFragment newInstance() {
        // Always hands back the concrete PlanAPreeditFinishFragment, typed as the abstract base.
        return new PlanAPreeditFinishFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new WeakHandler();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot= onCreateViewInternal(inflater, container, savedInstanceState);
        return mRoot;
    }

    public abstract View onCreateViewInternal(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void setPresenter(PreeditFinishMvpContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isShowing() {
        // True only when the view exists and is VISIBLE; a missing view, INVISIBLE or GONE all
        // give false.
        return mRoot!=null && mRoot.getVisibility()==View.VISIBLE;
    }

    @Override
    public void show() {
        // The hint is set before the view check, so onBackPressed routes to the presenter even if
        // the view is not created yet.
        setUserVisibleHint(true);
        if (mRoot != null){
            mRoot.setVisibility(View.VISIBLE);
            // The save status is refreshed each time the screen is shown with a view.
            mPresenter.updateSaveStatus();
        }
    }

    @Override
    public void hide() {
        // The hint is cleared first so back presses stop reaching the presenter, and the fragment
        // is unregistered from the hosting event activity so it stops receiving events.
        setUserVisibleHint(false);
        if (getActivity() instanceof AbstractEventPosterActivity) {
            ((AbstractEventPosterActivity) getActivity()).unRegisterEventIfNeeded(this);
        }
        // Low-end devices remove the fragment with no animation, and the rest slide it out to the
        // right. Both branches return early when the fragment is detached or the activity is
        // finishing, which avoids a fragment transaction against a dying host; the null-context
        // test runs first, so getActivity() is not dereferenced when detached.
        if (ApiAdapter.isPoorPhone()) {
            if (getContext() == null || getActivity().isFinishing()) {
                return;
            }

            ActivityUtils.removeFragmentFromActivity(getFragmentManager(), this);
        } else {
            if (getContext() == null || getActivity().isFinishing()){
                return;
            }
            ActivityUtils.removeFragmentFromActivity(getFragmentManager(), this, R.anim.translate_center_to_right);
        }
    }
    /**
     * Same teardown as hide, but with no animation and no detached or finishing check;
     * onActivityResult uses it to drop the screen at once.
     */
    protected void hideRightNow() {
        setUserVisibleHint(false);
        if (getActivity() instanceof AbstractEventPosterActivity) {
            ((AbstractEventPosterActivity) getActivity()).unRegisterEventIfNeeded(this);
        }
        ActivityUtils.removeFragmentFromActivity(getFragmentManager(), this);
    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed only while the user-visible hint is true; returning false
        // lets the caller handle it otherwise.
        if (getUserVisibleHint()) {
            mPresenter.back();
            return true;
        }
        return false;
    }


    @Override
    public void showShareMsg(ShareSite shareSite, boolean isSuccess, boolean hasShareApp) {
        // One of three messages: success; failure because no app could take the share; any other
        // failure. hasShareApp is ignored on success.
        if (isSuccess) {
            Snackbar.make(mRoot, R.string.tips_share_success, Snackbar.LENGTH_LONG).show();
        } else {
            if (!hasShareApp) {
                Snackbar.make(mRoot, R.string.tips_share_no_app, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(mRoot, R.string.tips_share_fail, Snackbar.LENGTH_LONG).show();
            }
        }



    }

    /**
     * Effect category and item saved when the picker is launched and read back when its result
     * arrives.
     */
    private String mEditEffectCategory;
    private String mEditEffectItem;

    @Override
    public void gotoAlbumToGetImage(String effectCategory, String effectItem) {
        L.d("get image from alum result");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // only open the picker when some app can handle it
        PackageManager packageManager = getContext().getPackageManager();
        // If no activity can handle ACTION_PICK for images, nothing happens and the two saved
        // effect fields keep their earlier values.
        List infos = packageManager.queryIntentActivities(intent, 0);
        if (!infos.isEmpty()){
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            mEditEffectCategory = effectCategory;
            mEditEffectItem = effectItem;
        }
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer with non-null data for this request is handled, so a cancelled
        // pick leaves the screen as it was.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            L.d("get image from alum result:"+uri);

            // The fragment is removed before the presenter opens the picked image with the effect
            // category and item saved at launch.
            hideRightNow();
            mPresenter.pickPictureFromGalleryToPreEdit(getContext(), uri, mEditEffectCategory, mEditEffectItem);
        }
    }

    @Override
    @Subscribe
    public void onEvent(ShowPreeditFinishEvent event){
        // Delivered by EventBus; the picture info and its process request go straight to the
        // presenter.
        mPresenter.showWithData(event.pictureInfo, event.pictureProcessRequest);
    }

    @Override
    public void onItemClick(ShareContainerLayout.ShareType shareType) {
        // Sites with their own ShareSite pass a null tag. "more" maps to ShareSite.OTHER with a
        // null tag, while bluetooth, shareit, whatsapp, line and the two facebook variants use
        // OTHER plus their SHARE_TAG constant.
        switch (shareType) {
            case facebook:
                mPresenter.share(getContext(), ShareSite.FACEBOOK, null);
                break;
            case instagram:
                mPresenter.share(getContext(), ShareSite.INSTAGRAM, null);
                break;
            case qq:
                mPresenter.share(getContext(), ShareSite.QQ, null);
                break;
            case qzone:
                mPresenter.share(getContext(), ShareSite.QZONE, null);
                break;
            case more:
                mPresenter.share(getContext(), ShareSite.OTHER, null);
                break;
            case wechat:
                mPresenter.share(getContext(), ShareSite.WECHAT_FRIENDS, null);
                break;
            case wechat_moments:
                mPresenter.share(getContext(), ShareSite.WECHAT_MOMENTS, null);
                break;
            case weibo:
                mPresenter.share(getContext(), ShareSite.SINAWEIBO, null);
                break;
            case bluetooth:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_BLUETOOTH);
                break;
            case shareit:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_SHAREIT);
                break;
            case whatsapp:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_WHATSAPP);
                break;
            case line:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_LINE);
                break;
            case facebook_lite:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_FACEBOOK_LITE);
                break;
            case facebook_messenger:
                mPresenter.share(getContext(), ShareSite.OTHER, SHARE_TAG_FACEBOOK_MESSENGER);
                break;
        }
    }
}
