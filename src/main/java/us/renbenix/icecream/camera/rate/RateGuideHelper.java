/*
 * Decides, from counters kept in TinyPref, whether a rate button should be offered, and runs a
 * three-step rating dialog flow on one reused RateBaseDialog. The flow opens with a "love" step.
 * Its negative button leads to a feedback step when some app can handle a mail-compose intent, and
 * its positive button leads to a step that opens the app market. Each step has its own click
 * listener, and every button that ends the flow dismisses the dialog and clears mRateDialog, which
 * onDismiss then reads to report whether the flow finished.
 */
package us.renbenix.icecream.camera.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.SchemeUtils;
import us.renbenix.icecream.R;

public class RateGuideHelper implements DialogInterface.OnDismissListener {
    private static final String KEY_ENTER_RATE_PAGE_NOT_SHOW = "KEY_ENTER_RATE_PAGE_NOT_SHOW";
    private static final String KEY_ENTER_RATE_PAGE_SHOW_BTN = "KEY_ENTER_RATE_PAGE_SHOW_BTN";
    private static final String KEY_ENTER_RATE_PAGE_SHOW_GUIDE = "KEY_ENTER_RATE_PAGE_SHOW_GUIDE";

    private static final int SHOW_RATE_GUIDE_BTN_COUNT = 4;
    private static final int IGNORE_RATE_COUNT = 3;

    private final RateBaseDialog.OnRateClickListener mLoveStepListener;
    private final RateBaseDialog.OnRateClickListener mFeedbackStepListener;
    private final RateBaseDialog.OnRateClickListener mToRateStepListener;
    private RateBaseDialog mRateDialog;
    private Context mContext;
    private OnRateGuideEndListener mOnRateGuideEndListener;
    /**
     * Set by any button press in any step, so callers can tell a guide the user answered from one
     * that was only shown.
     */
    private boolean mHasBeenInteractive;

    /**
     * Example: the button stays hidden until the page has been entered without an upload at least
     * 4 times. It then shows while the upload count is 0, 1 or 2; once that count reaches 3, this
     * call sets the permanent flag and returns false.
     */
    public static boolean isShowRateBtn() {
        if (TinyPref.getInstance().getBoolean(KEY_ENTER_RATE_PAGE_SHOW_GUIDE, false)) {
            return false;
        } else if (TinyPref.getInstance().getInt(KEY_ENTER_RATE_PAGE_NOT_SHOW, 0) < SHOW_RATE_GUIDE_BTN_COUNT) {
            return false;
        } else if (TinyPref.getInstance().getInt(KEY_ENTER_RATE_PAGE_SHOW_BTN, 0) + 1 > IGNORE_RATE_COUNT) {
            TinyPref.getInstance().putBoolean(KEY_ENTER_RATE_PAGE_SHOW_GUIDE, true);
            return false;
        }
        return true;
    }

    /**
     * Feedback sets the flag that hides the button for good. An upload visit raises the upload
     * count, or sets that flag instead once the count would pass 3. Any other visit raises the
     * no-upload count.
     */
    public static void markEnterRatePage(boolean isUpload, boolean isFeedback) {
        if (isFeedback) {
            TinyPref.getInstance().putBoolean(KEY_ENTER_RATE_PAGE_SHOW_GUIDE, true);
        } else {
            if (isUpload) {
                int showBtnCount = TinyPref.getInstance().getInt(KEY_ENTER_RATE_PAGE_SHOW_BTN, 0) + 1;
                if (showBtnCount > IGNORE_RATE_COUNT) {
                    TinyPref.getInstance().putBoolean(KEY_ENTER_RATE_PAGE_SHOW_GUIDE, true);
                } else {
                    TinyPref.getInstance().putInt(KEY_ENTER_RATE_PAGE_SHOW_BTN, showBtnCount);
                }
            } else {
                int notShowCount = TinyPref.getInstance().getInt(KEY_ENTER_RATE_PAGE_NOT_SHOW, 0);
                TinyPref.getInstance().putInt(KEY_ENTER_RATE_PAGE_NOT_SHOW, notShowCount + 1);
            }
        }
    }

    public boolean isHasBeenInteractive() {
        return mHasBeenInteractive;
    }

    public interface OnRateGuideEndListener {
        void onRateGuideEnd(boolean completed);
    }

    public void setOnRateGuideEndListener(OnRateGuideEndListener listener) {
        mOnRateGuideEndListener = listener;
    }

    public RateGuideHelper(Context context) {
        mContext = context;

        mLoveStepListener = new RateBaseDialog.OnRateClickListener() {
            @Override
            public void onClickCancel(Dialog dialog) {
                mHasBeenInteractive = true;
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:feedback@mail.example"));
                // The feedback step is offered only if some activity can take the mail intent;
                // otherwise the flow ends here as finished.
                if (!mContext.getPackageManager().queryIntentActivities(data, 0).isEmpty()) {
                    showStepFeedbackDialog();
                } else {
                    dialog.dismiss();
                    mRateDialog = null;
                }
            }

            @Override
            public void onClickOk(Dialog dialog) {
                mHasBeenInteractive = true;
                showStepToRateDialog();
            }
        };

        mFeedbackStepListener = new RateBaseDialog.OnRateClickListener() {
            @Override
            public void onClickCancel(Dialog dialog) {
                mHasBeenInteractive = true;
                dialog.dismiss();
                mRateDialog = null;
            }

            @Override
            public void onClickOk(Dialog dialog) {
                mHasBeenInteractive = true;
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:feedback@mail.example"));
                mContext.startActivity(data);
                dialog.dismiss();
                mRateDialog = null;
            }
        };

        mToRateStepListener = new RateBaseDialog.OnRateClickListener() {
            @Override
            public void onClickCancel(Dialog dialog) {
                mHasBeenInteractive = true;
                dialog.dismiss();
                mRateDialog = null;
            }

            @Override
            public void onClickOk(Dialog dialog) {
                mHasBeenInteractive = true;
                SchemeUtils.gotoMarketLite(mContext);
                dialog.dismiss();
                mRateDialog = null;
            }
        };
    }

    /**
     * A dialog already showing is left alone. A dialog kept after an outside touch or back press
     * is shown again at the step it had reached. Otherwise a new flow starts.
     */
    public void start() {
        if (inProgress()) {
            return;
        }
        if (mRateDialog != null) {
            mRateDialog.show();
        } else {
            showStepLoveDialog();
        }
    }

    private void showStepLoveDialog() {
        mRateDialog = new RateBaseDialog(mContext);
        mRateDialog.setCanceledOnTouchOutside(true);
        // This helper receives every dismissal, including touches outside the dialog, which leave
        // mRateDialog set.
        mRateDialog.setOnDismissListener(this);
        mRateDialog.setContentImage(R.drawable.ic_rate_love)
                .setContentTv(R.string.rate_love_content)
                .setButton(R.string.rate_love_btn_negative, R.string.ok_positive)
                .setOnClickListener(mLoveStepListener).showWithAnim();
    }

    private void showStepFeedbackDialog() {
        if (mRateDialog == null) {
            return;
        }

        mRateDialog.setContentTv(R.string.rate_feedback_content)
                .setButton(R.string.later, R.string.rate_feedback_btn_positive)
                .setOnClickListener(mFeedbackStepListener);
        // The image cross-fade and the talk replay run after the new text and buttons are set, so
        // the replayed animation reveals the new content.
        mRateDialog.changeContentImageWithAnim(R.drawable.ic_rate_feedback);
        mRateDialog.playTalkAnim();
    }

    private void showStepToRateDialog() {
        if (mRateDialog == null) {
            return;
        }

        mRateDialog.setContentTv(R.string.rate_star_content)
                .setButton(R.string.later, R.string.rate_star_btn_positive)
                .setOnClickListener(mToRateStepListener);
        mRateDialog.changeContentImageWithAnim(R.drawable.ic_rate_star);
        mRateDialog.playTalkAnim();
    }

    /**
     * Package-private; true only while the dialog exists and is on screen.
     */
    boolean inProgress() {
        return mRateDialog != null && mRateDialog.isShowing();
    }

    /**
     * Ends the flow without a button press and clears the dialog, so the next start builds a fresh
     * love step.
     */
    public void release() {
        if (mRateDialog != null) {
            if (mRateDialog.isShowing()) {
                mRateDialog.dismiss();
            }
            mRateDialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnRateGuideEndListener != null) {
            // Dialog delivers dismiss callbacks through a posted message, so after a button ends
            // the flow mRateDialog is already null and completed is true; after an outside touch
            // or back press it is still set and completed is false.
            mOnRateGuideEndListener.onRateGuideEnd(mRateDialog == null);
        }
    }
}
