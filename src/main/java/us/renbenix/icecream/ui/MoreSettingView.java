/*
 * A settings panel whose rows (mirror, live, shutter sound, share, save directory, feedback,
 * version) turn clicks into SettingItem values for one registered listener. Butter Knife binds the
 * views in onFinishInflate. The setters and the getter therefore need inflation to have finished,
 * or they hit null fields. The view never toggles its own switches on click. The caller gets the
 * click through OnSettingItemClickListener and pushes the new state back with setItemValue.
 */
package us.renbenix.icecream.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import us.renbenix.icecream.R;

public class MoreSettingView extends LinearLayout {
    /**
     * Starts as null. Clicks are silently ignored until a listener is set, and setting another
     * replaces the previous one.
     */
    private OnSettingItemClickListener settingItemClickListener;

    /**
     * The fields are package-private so the generated binder in this package can assign them.
     */
    @BindView(R.id.more_setting_mirror_item)
    View mMirrorLayout;
    @BindView(R.id.more_setting_mirror_switch)
    SwitchCompat mMirrorSwitch;

    @BindView(R.id.more_setting_live_item)
    View mLiveLayout;
    @BindView(R.id.more_setting_live_switch)
    SwitchCompat mLiveSwitch;

    @BindView(R.id.more_setting_shutter_sound_item)
    View mSoundLayout;
    @BindView(R.id.more_setting_shutter_sound_switch)
    SwitchCompat mShutterSoundSwitch;

    @BindView(R.id.more_setting_version_text)
    TextView mVersionText;
    @BindView(R.id.version_new)
    View mVersionNew;

    @BindView(R.id.more_setting_share_item)
    View mShare;

    @BindView(R.id.more_setting_save_dir_item)
    View mSaveDir;
    @BindView(R.id.more_setting_save_dir_desc)
    TextView mSaveDirDesc;


    /**
     * The four-argument LinearLayout constructor only exists from API 21.
     */
    @TargetApi(21)
    public MoreSettingView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MoreSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MoreSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreSettingView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must wait until the children are inflated, because the ids are looked up inside
        // this view.
        ButterKnife.bind(this);
        // The share row is hidden on every inflation. setItemVisible has no share case, so nothing
        // here makes it visible again.
        mShare.setVisibility(View.GONE);
    }

    /**
     * Exposes the bound save-directory text view, which is null before onFinishInflate.
     */
    public TextView getSettingSaveDirDesc() {
        return mSaveDirDesc;
    }

    /**
     * Used both to report clicks and to pick the target row in the setters. Not every setter
     * handles every value.
     */
    public enum SettingItem {
        mirror, sound, live, feedback, version, share, saveDir
    }

    public void setOnSettingItemClickListener(OnSettingItemClickListener listener) {
        this.settingItemClickListener = listener;
    }

    public interface OnSettingItemClickListener {

        /**
         * Gets the row's SettingItem only. The listener must read any switch state it needs
         * elsewhere.
         */
        void onSettingItemClick(SettingItem item);
    }

    /**
     * The binder calls this method by its exact name, so renaming it requires matching the binder.
     */
    @OnClick(R.id.more_setting_mirror_item)
    void onMirroSettingClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.mirror);
        }
    }

    @OnClick(R.id.more_setting_shutter_sound_item)
    void onShutterSoundClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.sound);
        }
    }

    @OnClick(R.id.more_setting_feedback_item)
    void onFeedbackItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.feedback);
        }
    }

    @OnClick(R.id.more_setting_share_item)
    void onShareItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.share);
        }
    }

    @OnClick(R.id.more_setting_version_item)
    void onVersionItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.version);
        }
    }

    @OnClick(R.id.more_setting_live_item)
    void onLiveItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.live);
        }
    }

    @OnClick(R.id.more_setting_save_dir_item)
    void onSaveDirItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.saveDir);
        }
    }

    /**
     * Only mirror, sound and live are handled. Any other item falls through and nothing changes.
     * GONE removes the row from layout instead of leaving a blank gap.
     */
    public void setItemVisible(SettingItem item, boolean visible) {
        switch (item) {
            case mirror:
                mMirrorLayout.setVisibility(!visible ? GONE : VISIBLE);
                break;
            case sound:
                mSoundLayout.setVisibility(!visible ? GONE : VISIBLE);
                break;
            case live:
                mLiveLayout.setVisibility(!visible ? GONE : VISIBLE);
                break;
        }
    }

    /**
     * Switch items need a Boolean value: a null or non-Boolean value fails on the cast or
     * unboxing. version and saveDir take any object through toString. share and feedback do
     * nothing.
     */
    public void setItemValue(SettingItem item, Object value) {
        switch (item) {
            case mirror:
                mMirrorSwitch.setChecked((Boolean) value);
                break;
            case sound:
                mShutterSoundSwitch.setChecked((Boolean) value);
                break;
            case version:
                mVersionText.setText(value.toString());
                break;
            case live:
                mLiveSwitch.setChecked((Boolean) value);
                break;
            case saveDir:
                mSaveDirDesc.setText(value.toString());
                break;
        }
    }

    public void setVersionNewFlagShow(boolean visiable) {
        if (visiable) {
            mVersionNew.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in layout, unlike the GONE used for rows in
            // setItemVisible.
            mVersionNew.setVisibility(INVISIBLE);
        }
    }
}
