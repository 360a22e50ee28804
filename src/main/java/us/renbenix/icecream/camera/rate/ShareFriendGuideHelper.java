/*
 * Shows a share-with-friends prompt dialog and passes the user's answer to a listener. Separately,
 * it opens a system share chooser with an invitation text. start builds the dialog lazily,
 * registers this object as its dismiss listener and keeps the dialog in mShareFriendDialog. The
 * button handlers and release clear that field, and every dismissal reports onShareFriendGuideEnd.
 * A listener set before start receives both callbacks.
 */
package us.renbenix.icecream.camera.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import us.renbenix.icecream.R;
import us.renbenix.pgshare.commons.PGShareDialogUtils;
import us.renbenix.pgshare.commons.ShareDialogOptions;
import us.renbenix.share.core.PGShareInfo;

public class ShareFriendGuideHelper implements DialogInterface.OnDismissListener {
    private Context mContext;
    private static final String KEY_SHARE_FRIEND_PAGE_NOT_SHOW = "KEY_SHARE_FRIEND_PAGE_NOT_SHOW";
    private static final String KEY_SHARE_FRIEND_SHOW_GUIDE = "KEY_SHARE_FRIEND_SHOW_GUIDE";
    private OnShareFriendGuideListener mOnShareFriendGuideEndListener;
    private static final int SHOW_SHARE_FRIEND_DIALOG_COUNT = 3;
    private RateBaseDialog mShareFriendDialog;
    /**
     * One listener is shared by every dialog this helper creates. Both buttons dismiss the dialog
     * and null the field, so the next start builds a fresh one.
     */
    private final RateBaseDialog.OnRateClickListener mShareFriendListener;

    public ShareFriendGuideHelper(Context context) {
        mContext = context;
        mShareFriendListener = new RateBaseDialog.OnRateClickListener() {
            @Override
            public void onClickCancel(Dialog dialog) {
                dialog.dismiss();
                mShareFriendDialog = null;
            }

            @Override
            public void onClickOk(Dialog dialog) {
                // On OK the share callback runs before dismiss, so the listener gets
                // onEnsureToShare first and then onShareFriendGuideEnd from onDismiss.
                if (mOnShareFriendGuideEndListener != null) {
                    mOnShareFriendGuideEndListener.onEnsureToShare();
                }
                dialog.dismiss();
                mShareFriendDialog = null;
            }
        };
    }

    /**
     * True only while a dialog exists and is on screen. A dialog closed by an outside touch stays
     * referenced but reports false.
     */
    boolean inProgress() {
        return mShareFriendDialog != null && mShareFriendDialog.isShowing();
    }

    /**
     * The share-friend guide dialog is currently never shown.
     */
    public static boolean isShowShareFriendDialog() {
        return false;
    }

    public static void markShowShareFriend(boolean show) {
    }

    public void setOnShareFriendGuideListener(OnShareFriendGuideListener listener) {
        mOnShareFriendGuideEndListener = listener;
    }

    public void start() {
        if (inProgress()) {
            return;
        }

        // Reached when the previous dialog was closed by an outside touch, which leaves the field
        // set, so the same instance is shown again instead of being rebuilt.
        if (mShareFriendDialog != null) {
            mShareFriendDialog.show();
        } else {
            mShareFriendDialog = new RateBaseDialog(mContext);
            mShareFriendDialog.setCanceledOnTouchOutside(true);
            mShareFriendDialog.setOnDismissListener(this);
            mShareFriendDialog.setContentImage(R.drawable.ic_share_friend).setContentTv(R.string.share_friend_content)
                    .setButton(R.string.later, R.string.ok_positive).setOnClickListener(mShareFriendListener)
                    .showWithAnim();
        }
    }

    /**
     * Builds a plain-text send action whose text is the localized invite string followed by the
     * store link, and hands it to the share dialog utility.
     */
    public static void shareToFriend(Context context) {
        ShareDialogOptions.Builder builder = new ShareDialogOptions.Builder();
        builder.withActionSend("text/plain");
        String inviteContent = context.getResources().getString(R.string.share_friend_outter_content)
                + "https://play.google.com/store/apps/details?id=camera360.lite.beauty.selfie.camera";
        PGShareInfo pgShareInfo = new PGShareInfo();
        pgShareInfo.setText(inviteContent);
        PGShareDialogUtils.shareWithDialog(builder.build(), context, pgShareInfo, null);
    }

    /**
     * Dismisses a visible dialog and drops the reference, so a later start builds a new one.
     */
    public void release() {
        if (mShareFriendDialog != null) {
            if (mShareFriendDialog.isShowing()) {
                mShareFriendDialog.dismiss();
            }
            mShareFriendDialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnShareFriendGuideEndListener != null) {
            mOnShareFriendGuideEndListener.onShareFriendGuideEnd();
        }
    }

    public interface OnShareFriendGuideListener {
        public void onShareFriendGuideEnd();

        public void onEnsureToShare();
    }

}
