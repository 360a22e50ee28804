/*
 * A RelativeLayout holding the camera's top-bar settings. It has snap mode, flash, timer,
 * touch-to-shoot, frame and a more-settings entry, each a CameraSettingGroupView, plus a shadow, a
 * flash spacer and a container bar. Butter Knife fills the fields in onFinishInflate. Callers then
 * reach the items through getters and toggle the flash spacer. Calls made before inflation
 * finishes see null fields.
 */
package us.renbenix.icecream.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import us.renbenix.icecream.R;

public class SettingView extends RelativeLayout {

    /**
     * The fields are package-private so the generated binder can assign and clear them.
     */
    @BindView(R.id.camera_top_bar_settings_shadow)
    View mTopBarShadow;
    @BindView(R.id.snap_mode)
    CameraSettingGroupView mSnapModeView;
    @BindView(R.id.change_flash_mode_blank)
    View mFlashBlank;
    @BindView(R.id.change_flash_mode)
    CameraSettingGroupView mChangeFlashModeView;
    @BindView(R.id.change_timer)
    CameraSettingGroupView mChangeTimerView;
    @BindView(R.id.change_touch_take_picture)
    CameraSettingGroupView mChangeTouchTakePicView;
    @BindView(R.id.change_camera_frame)
    CameraSettingGroupView mCameraFrameView;
    @BindView(R.id.more_setting_item)
    CameraSettingGroupView mMoreSettingItem;
    @BindView(R.id.fix_count_top_bar)
    LinearLayout mFixCountTopBar;

    /**
     * The four-argument RelativeLayout constructor only exists from API 21.
     */
    @TargetApi(21)
    public SettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Must run after super.onFinishInflate, once the children whose ids are bound exist.
        ButterKnife.bind(this);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingView(Context context) {
        super(context);
    }

    /**
     * The getters return the bound instances as they are, or null before binding.
     */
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

    public void showFlashBlank() {
        mFlashBlank.setVisibility(View.VISIBLE);
    }

    public void hideFlashBlank() {
        // GONE, unlike INVISIBLE, takes the spacer out of layout entirely.
        mFlashBlank.setVisibility(View.GONE);
    }
}
