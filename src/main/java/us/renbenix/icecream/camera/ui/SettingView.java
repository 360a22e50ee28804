/*
 * A RelativeLayout that groups the camera setting controls. After inflation, ButterKnife fills the
 * annotated fields with child views looked up by id. The getters hand those children to callers,
 * and the show and hide methods toggle a flash spacer and a top-bar shadow. Every field stays null
 * until onFinishInflate has run, so callers must wait for inflation before using any getter.
 */
package us.renbenix.icecream.camera.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import us.renbenix.icecream.R;

/**
 * @description 相机设置相关的view
 */
public class SettingView extends RelativeLayout {

    /**
     * Each annotated field is assigned by the generated binding when onFinishInflate runs, so it
     * must stay non-private and reads null before then.
     */
    @BindView(R.id.more_setting_item)
    CameraSettingGroupView mMoreSettingItem;// 设置

    @BindView(R.id.snap_mode)
    CameraSettingGroupView mSnapModeView;

    @BindView(R.id.change_flash_mode)
    CameraSettingGroupView mChangeFlashModeView;

    @BindView(R.id.change_timer)
    CameraSettingGroupView mChangeTimerView;

    @BindView(R.id.change_touch_take_picture)
    CameraSettingGroupView mChangeTouchTakePicView;

    @BindView(R.id.change_camera_frame)
    CameraSettingGroupView mCameraFrameView;

    @BindView(R.id.change_flash_mode_blank)
    View mFlashBlank;

    @BindView(R.id.camera_top_bar_settings_shadow)
    View mTopBarShadow;

    @BindView(R.id.fix_count_top_bar)
    LinearLayout mFixCountTopBar;


    public SettingView(final Context context) {
        super(context);
    }

    public SettingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor is limited to API 21 because the four-argument RelativeLayout constructor
     * it forwards to first appears there.
     */
    @TargetApi(21)
    public SettingView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the children exist only once inflation has finished. A
        // required id missing from the layout makes the binding throw.
        ButterKnife.bind(this);
    }

    public CameraSettingGroupView getMoreSettingItem() {
        return mMoreSettingItem;
    }

    public CameraSettingGroupView getSnapModeItem() {
        return mSnapModeView;
    }


    public CameraSettingGroupView getChangeFlashModeItem() {
        return mChangeFlashModeView;
    }

    public CameraSettingGroupView getChangeTimerItem() {
        return mChangeTimerView;
    }

    public CameraSettingGroupView getChangeTouchTakePicItem() {
        return mChangeTouchTakePicView;
    }

    public CameraSettingGroupView getCameraFrameItem() {
        return mCameraFrameView;
    }

    public LinearLayout getFixCountTopBar() {
        return mFixCountTopBar;
    }

    /**
     * With GONE the spacer gives up its layout space, and VISIBLE restores it.
     */
    public void showFlashBlank() {
        mFlashBlank.setVisibility(VISIBLE);
    }

    public void hideFlashBlank() {
        mFlashBlank.setVisibility(GONE);
    }

    public void showShadow() {
        mTopBarShadow.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE, unlike the GONE used for the flash spacer, keeps the shadow's space in the
     * layout, so hiding it does not shift neighbouring views.
     */
    public void hideShadow() {
        mTopBarShadow.setVisibility(INVISIBLE);
    }
}
