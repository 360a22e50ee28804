/*
 * Shows the camera settings screen as the view half of an MVP pair: clicks on MoreSettingView
 * items go to the presenter, which flips stored settings and sends new values back through
 * setMoreSettingValue and setMoreSettingVisibility. The presenter has to be injected with
 * setPresenter before onCreateView runs, because onCreateView asks it to fill the item values. The
 * save-folder item opens a popup menu and may launch SavePathSettingActivity, and an OK result
 * from that activity refreshes the shown path. Whether the screen counts as open is tracked
 * through setUserVisibleHint: show and ShowSettingEvent set it, back presses are consumed only
 * while it is set, and hide clears it, unregisters from the host's event bus and removes the
 * fragment. Time spent on screen between onResume and onPause is reported to BDEvent.
 */
package us.renbenix.icecream.camera.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import us.renbenix.common.ActivityUtils;
import us.renbenix.common.BaseFragment;
import us.renbenix.common.IOnBackPressedListener;
import us.renbenix.common.util.ApiAdapter;
import us.renbenix.common.util.DialogUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.R;
import us.renbenix.icecream.adv.FilterVipManager;
import us.renbenix.icecream.adv.VIPActivity;
import us.renbenix.icecream.camera.preedit.WaterMarkManager;
import us.renbenix.icecream.camera.rate.ShareFriendGuideHelper;
import us.renbenix.icecream.camera.ui.MoreSettingView;
import us.renbenix.icecream.statistics.BDEvent;
import us.renbenix.icecream.ui.AbstractEventPosterActivity;

public class SettingFragment extends BaseFragment implements
        IOnBackPressedListener,
        SettingEventContract,
        SettingMvpContract.View,
        MoreSettingView.OnSettingItemClickListener {

    public static final String TAG = SettingFragment.class.getSimpleName();
    /**
     * Request code passed to SavePathSettingActivity and matched again in onActivityResult to know
     * the save folder may have changed.
     */
    public static final int REQ_CODE_SET_SAVE_DIR = 99;
    View mRoot;

    @BindView(R.id.more_setting_container)
    MoreSettingView mMoreSettingView;
    @BindView(R.id.setting_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.vip_iv)
    ImageView mVipImageView;
    @BindView(R.id.vip_message)
    TextView mVipMessage;

    SettingMvpContract.Presenter mPresenter;

    /**
     * Wall-clock millis stamped in onResume; onPause reports the difference as time on the page.
     */
    private long mShowTime;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRoot = inflater.inflate(R.layout.fragment_setting, container, false);
        // Fills the @BindView fields and hooks onVipClick through SettingFragment_ViewBinding, so
        // no bound field may be used before this line.
        ButterKnife.bind(this, mRoot);
        mMoreSettingView.setOnSettingItemClickListener(this);
        if (mMoreSettingView != null) {
            // The watermark red dot shows while WaterMarkManager's flag is on; the flag is cleared
            // the first time the watermark item is clicked.
            mMoreSettingView.setWatermarkRedPointShow(WaterMarkManager.isWatermarkRedPointSettingPageEnable());
        }
        // The presenter reads every stored setting and pushes it back into mMoreSettingView, which
        // needs both the binding above and mPresenter already set.
        mPresenter.initMoreSettingView();
        initTitleBar();
        showVipView();
        return mRoot;
    }

    private void showVipView() {
        // Also called from onResume, so coming back from VIPActivity after a purchase switches the
        // badge to the paid icon and text.
        if (FilterVipManager.isFilterVip(getActivity())) {
            mVipImageView.setImageResource(R.drawable.ic_setting_vip_paid);
            mVipMessage.setText("VIP");
        }
    }

    private void initTitleBar() {
        mToolBar.setTitle(R.string.setting);
        mToolBar.setNavigationIcon(R.drawable.ic_back_black);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as a system back press: the presenter posts a reload event and then
                // calls hide.
                mPresenter.back();
            }
        });
    }

    @Override
    public void show() {
        // Only marks the fragment visible; it does not add or animate the fragment.
        setUserVisibleHint(true);
    }

    @Override
    public void hide() {
        setUserVisibleHint(false);
        // Unregistering only happens when the host is an AbstractEventPosterActivity; other hosts
        // keep no registration to undo.
        if (getActivity() instanceof AbstractEventPosterActivity) {
            ((AbstractEventPosterActivity) getActivity()).unRegisterEventIfNeeded(SettingFragment.this);
        }

        // Phones flagged as poor remove the fragment with no exit animation; others slide it up.
        if (ApiAdapter.isPoorPhone()) {
            ActivityUtils.removeFragmentFromActivity(getFragmentManager(), SettingFragment.this);
        } else {
            ActivityUtils.removeFragmentFromActivity(getFragmentManager(), SettingFragment.this, R.anim.translate_mid_center_to_up);
        }
    }

    @Override
    public void setMoreSettingValue(MoreSettingView.Item item, Object value) {
        // The null check keeps presenter calls harmless when no view is bound.
        if (mMoreSettingView != null) {
            mMoreSettingView.setValue(item, value);
        }
    }

    @Override
    public void setMoreSettingVisibility(MoreSettingView.Item item, boolean visible) {
        if (mMoreSettingView != null) {
            mMoreSettingView.setItemVisibility(item, visible);
        }
    }

    @Override
    public void setPresenter(SettingMvpContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onItemClick(MoreSettingView.Item item) {
        // Toggle items go through the presenter so the stored value and the shown value change
        // together; the save folder and watermark items also do local UI work first.
        switch (item) {
            case mirror:
                mPresenter.switchAutoMirror();
                break;
            case sound:
                mPresenter.switchShutterSound();
                break;
            case live:
                mPresenter.switchLivePreview();
                break;
            case feedbackEmail:
                mPresenter.feedbackEmail(getActivity());
                break;
            case feedbackStore:
                mPresenter.feedbackStore(getActivity());
                break;
            case share:
                ShareFriendGuideHelper.shareToFriend(getActivity());
                break;
            case saveDir:
                // The listener below treats the menu item id as this list's index: 0 is the
                // default path, 1 the phone, and 2 the SD card, which is only listed when one is
                // present.
                final List<String> items = new ArrayList<String>();
                items.add(getResources().getString(R.string.camera_default_path));
                items.add(getResources().getString(R.string.camera_save_type_phone));
                if (StorageUtils.getInstance().hasUserExternalSdCard(getContext())) {
                    items.add(getResources().getString(R.string.camera_save_type_sdcard));
                }
                DialogUtils.showSimpleMenu(getContext(), items,
                        mMoreSettingView.getSettingSaveDirDesc(),
                        new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {

                                String defaultDirPath;
                                int clickId = menuItem.getItemId();
                                String fullPath = StorageUtils.getInstance().getPictureSaveDir();
                                // The default option is applied at once and the shown path
                                // refreshed, with no folder picker.
                                if (clickId == 0) {
                                    //恢复默认路径
                                    StorageUtils.getInstance().setPictureSaveDirToDefault();
                                    setMoreSettingValue(MoreSettingView.Item.saveDir, StorageUtils.getInstance().getPictureSaveDir());
                                } else {
                                    // Chooses the storage root to browse: the SD card path for id
                                    // 2, otherwise StorageUtils.EXTERNAL_STORAGE.
                                    if (clickId == 2) {
                                        defaultDirPath = StorageUtils.getInstance().getUserExternalSdCardPath(getContext());
                                    } else {
                                        defaultDirPath = StorageUtils.EXTERNAL_STORAGE;
                                    }

                                    // If the current folder is not inside the chosen root,
                                    // browsing starts at the root; for example, with root R and
                                    // current folder R/DCIM the picker opens at R/DCIM, but with a
                                    // current folder on the other volume it opens at R.
                                    if (!fullPath.contains(defaultDirPath)) {
                                        fullPath = defaultDirPath;
                                    }
                                    SavePathSettingActivity.launchForResult(SettingFragment.this, fullPath, defaultDirPath, REQ_CODE_SET_SAVE_DIR);
                                }
                                // Returning true tells PopupMenu the click was handled.
                                return true;
                            }
                        });
                break;
            case watermark:
                // The red dot is turned off for good before the toggle, and the view is refreshed
                // from the stored flag.
                WaterMarkManager.setWatermarkRedPointSettingPageEnable(false);
                if (mMoreSettingView != null) {
                    mMoreSettingView.setWatermarkRedPointShow(WaterMarkManager.isWatermarkRedPointSettingPageEnable());
                }
                mPresenter.switchWatermark();
                break;
            case charginglock:
                mPresenter.switchChargingLock();
                break;
            case restorePurchase:
                restorePurchase();
                break;
            default:
                break;
        }
    }

    public void restorePurchase() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result refreshes the shown path, and it is read back from StorageUtils rather
        // than from the Intent.
        if (requestCode == REQ_CODE_SET_SAVE_DIR && resultCode == Activity.RESULT_OK) {
            setMoreSettingValue(MoreSettingView.Item.saveDir, StorageUtils.getInstance().getPictureSaveDir());
        }
    }

    @Override
    @Subscribe
    public void onEvent(ShowSettingEvent event) {
        // Lets other parts of the app reopen the screen by posting ShowSettingEvent.
        show();
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back only while the screen is marked visible; otherwise returns false so the
        // host handles the press.
        if (getUserVisibleHint()) {
            mPresenter.back();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        showVipView();
        mShowTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports how long the page stayed in the foreground, in milliseconds.
        BDEvent.setupPage(System.currentTimeMillis() - mShowTime);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.vip_layout)
    public void onVipClick() {
        // The paid badge is refreshed by showVipView in onResume when this screen comes back.
        VIPActivity.startVip(getActivity());
    }
}
