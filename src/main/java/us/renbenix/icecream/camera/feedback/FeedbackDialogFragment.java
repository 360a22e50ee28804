/*
 * Shows a frameless, cancellable feedback dialog with three buttons: close, email feedback through
 * FeedbackHelper, and a jump to the app market through SchemeUtils. Butter Knife routes the
 * buttons' clicks to onClick once onCreateView binds the inflated layout.
 */
package us.renbenix.icecream.camera.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import us.renbenix.common.util.SchemeUtils;
import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;

public class FeedbackDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then sizing is
        // skipped. The width is the screen width less dp2px(60.0F): if that gives 180 pixels on a
        // 1080-pixel screen, the dialog is 900 pixels wide, and its height wraps its content.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(UIUtils.getScreenWidth() - UIUtils.dp2px(60.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feedback, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @OnClick({R.id.dialog_close, R.id.send_to_email, R.id.feedback_to_store})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close:
                dismiss();
                break;
            case R.id.send_to_email:
                FeedbackHelper.feedback(getActivity(), null, null);
                break;
            case R.id.feedback_to_store:
                SchemeUtils.gotoMarketLite(getActivity());
                break;
        }
    }
}
