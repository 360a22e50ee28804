/*
 * Settings panel whose rows are bound by ButterKnife after inflation. Row clicks become Item
 * values passed to one OnSettingItemClickListener. Outside code drives the panel through
 * setItemVisibility and setValue, which switch on Item to pick the row or control. The share row
 * is hidden once bound, and clicks arriving with no listener set are dropped.
 */
package us.renbenix.icecream.camera.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import us.renbenix.icecream.R;
import us.renbenix.icecream.ui.widget.RedPointTextView;

public class MoreSettingView extends LinearLayout {

    /**
     * This and the bound fields below are null until ButterKnife.bind runs in onFinishInflate.
     * ButterKnife requires each ID to be present in the inflated layout.
     */
    @BindView(R.id.more_setting_mirror_switch)
    SwitchCompat mMirrorSwitch;

    @BindView(R.id.more_setting_shutter_sound_switch)
    SwitchCompat mShutterSoundSwitch;

    @BindView(R.id.more_setting_live_switch)
    SwitchCompat mLiveSwitch;

    @BindView(R.id.more_setting_watermark_switch)
    SwitchCompat mWatermarkSwitch;

    @BindView(R.id.more_setting_mirror_item)
    View mMirrorLayout;

    @BindView(R.id.more_setting_live_item)
    View mLiveLayout;
    @BindView(R.id.more_setting_shutter_sound_item)
    View mSoundLayout;

    @BindView(R.id.more_setting_charging_lock_item)
    View mChargingLockLayout;

    @BindView(R.id.more_setting_charging_lock_switch)
    SwitchCompat mChargingLockSwitch;

    @BindView(R.id.more_setting_share_item)
    View mShare;

    @BindView(R.id.more_setting_save_dir_desc)
    TextView mSaveDirDesc;

    @BindView(R.id.more_setting_save_dir_item)
    View mSaveDir;

    @BindView(R.id.more_setting_watermark_item)
    View mWatermarkLayout;

    /**
     * Title of the watermark row; its red point is switched through setWatermarkRedPointShow.
     */
    @BindView(R.id.more_setting_watermark_title)
    RedPointTextView mWatermarkTitle;

    public MoreSettingView(Context context) {
        super(context);
    }

    public MoreSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * LinearLayout only gained this four-argument constructor at Lollipop, so this overload must
     * only run on API 21 or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MoreSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must follow inflation so the child views exist; it also hooks up the @OnClick
        // methods below.
        ButterKnife.bind(this);
        // The share row starts hidden. setItemVisibility has no share case, so nothing in this
        // class shows it again.
        mShare.setVisibility(GONE);
    }

    public TextView getSettingSaveDirDesc() {
        return mSaveDirDesc;
    }

    public void setOnSettingItemClickListener(OnSettingItemClickListener listener) {
        mListener = listener;
    }

    @OnClick(R.id.more_setting_mirror_item)
    void onMirroSettingClick() {
        if (mListener != null) {
            mListener.onItemClick(Item.mirror);
        }
    }

    @OnClick(R.id.more_setting_shutter_sound_item)
    void onShutterSoundClick() {
        if (mListener != null) {
            mListener.onItemClick(Item.sound);
        }
    }
    @OnClick(R.id.more_setting_charging_lock_item)
    void onChargingLockClick() {
        if (mListener != null) {
            mListener.onItemClick(Item.charginglock);
        }
    }

    @OnClick(R.id.more_setting_feed_back_item)
    void onFeedbackEmailItemClick() {
        if (mListener != null) {
            mListener.onItemClick(Item.feedbackEmail);
        }
    }

    @OnClick(R.id.more_setting_review_item)
    void onFeedbackStoreItemClick() {
        if (mListener != null) {
            mListener.onItemClick(Item.feedbackStore);
        }
    }

    @OnClick(R.id.more_setting_share_item)
    void onShareItemClick() {
        if (mListener != null) {
            mListener.onItemClick(Item.share);
        }
    }

    @OnClick(R.id.more_setting_live_item)
    void onLiveItemClick() {
        if (mListener != null) {
            mListener.onItemClick(Item.live);
        }
    }

    @OnClick(R.id.more_setting_save_dir_item)
    void onSaveDirItemClick() {
        if (mListener != null) {
            mListener.onItemClick(Item.saveDir);
        }
    }

    @OnClick(R.id.more_setting_watermark_item)
    void onWatermarkItemClick() {
        if (mListener != null) {
            mListener.onItemClick(Item.watermark);
        }
    }

    @OnClick(R.id.more_setting_restore_purchase)
    void onRestorePurchaseItemClick() {
        if (mListener != null) {
            mListener.onItemClick(Item.restorePurchase);
        }
    }

    /**
     * Only the mirror, live, sound and charginglock rows can be toggled; other items fall to
     * default and are ignored. Hidden rows use GONE so they take up no space.
     */
    public void setItemVisibility(Item item, boolean visibility) {
        switch (item) {
            case mirror:
                mMirrorLayout.setVisibility(visibility ? VISIBLE : GONE);
                break;
            case live:
                mLiveLayout.setVisibility(visibility ? VISIBLE : GONE);
                break;
            case sound:
                mSoundLayout.setVisibility(visibility ? VISIBLE : GONE);
                break;
            case charginglock :
                mChargingLockLayout.setVisibility(visibility ? VISIBLE : GONE);
                break;
            default:
                break;
        }
    }

    /**
     * For the switch items, value must be a Boolean: another type fails the cast, and null fails
     * when unboxed. For saveDir, any object is shown through its toString. Items with no control,
     * such as share or feedbackEmail, are ignored. Example: setValue(Item.live, true) checks the
     * live switch.
     */
    public void setValue(Item item, Object value) {
        switch (item) {
            case mirror:
                mMirrorSwitch.setChecked((Boolean) value);
                break;
            case live:
                mLiveSwitch.setChecked((Boolean) value);
                break;
            case sound:
                mShutterSoundSwitch.setChecked((Boolean) value);
                break;
            case charginglock:
                mChargingLockSwitch.setChecked((Boolean) value);
                break;
            case saveDir:
                mSaveDirDesc.setText(value.toString());
                break;
            case watermark:
                mWatermarkSwitch.setChecked((Boolean) value);
                break;
            default:
                break;
        }
    }
    public void setWatermarkRedPointShow(boolean show) {
        mWatermarkTitle.setShowRedPoint(show);
    }
    /**
     * Holds a single listener; setting another replaces it, and null silences every row click.
     */
    private OnSettingItemClickListener mListener;

    public interface OnSettingItemClickListener {
        void onItemClick(Item item);
    }

    /**
     * Keys shared by the click callbacks, setItemVisibility and setValue, though each of those
     * handles only some of them.
     */
    public enum Item {
        mirror,
        sound,
        live,
        feedbackEmail,
        feedbackStore,
        share,
        saveDir,
        watermark,
        charginglock,
        restorePurchase
    }
}
