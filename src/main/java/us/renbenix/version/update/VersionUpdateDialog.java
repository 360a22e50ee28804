/*
 * Dialog fragment that presents an available app update: the version name, one row per update
 * message, and cancel, later and update buttons. The caller must pass an UpdateInfo through
 * setUpdateInfo before showing it. onCreateView builds the content from that info, or dismisses at
 * once when there is none. The update button opens the market, dismisses, and has
 * VersionUpdateManager store the info's show count as this version's counter, so the dialog stops
 * appearing for that version. onStart sets the window size once the window exists.
 */
package us.renbenix.version.update;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import naruto.hlf.version_update.R;

import us.renbenix.common.util.SchemeUtils;
import us.renbenix.common.util.UIUtils;

public class VersionUpdateDialog extends DialogFragment {

    public void setUpdateInfo(UpdateInfo updateInfo) {
        mUpdateInfo = updateInfo;
    }

    private UpdateInfo mUpdateInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout's own background define the
        // dialog's visible shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The listener returns true for every key, so the dialog's default key handling never
        // runs. Only the back key dismisses.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {

                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    VersionUpdateDialog.this.dismissAllowingStateLoss();
                }
                return true;
            }
        });
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.version_update_dialog_layout, container);
        if (mUpdateInfo != null) {
            TextView versionName = (TextView) view.findViewById(R.id.version_name);
            versionName.setText(mUpdateInfo.getUpdateVersionName());

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.message_layout);
            // Each message is inflated as its own row and added with full width and a 17dp top
            // margin, which spaces the rows evenly.
            for (String msg : mUpdateInfo.getUpdateMessage()) {
                LayoutInflater inflater1 = LayoutInflater.from(getActivity());
                View child = inflater1.inflate(R.layout.version_update_dialog_message_item, null);
                TextView messageTextView = (TextView) child.findViewById(R.id.message);
                messageTextView.setText(msg);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = UIUtils.dp2px(17);
                layout.addView(child, layoutParams);
            }


            // setCancelable(false) stops outside touches and the default back handling, so only
            // the buttons and the key listener above can close the dialog.
            setCancelable(false);
            view.findViewById(R.id.cancel).setOnClickListener(mCancelClickListener);
            view.findViewById(R.id.later).setOnClickListener(mCancelClickListener);
            view.findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeUtils.gotoMarketLite(getActivity());
                    VersionUpdateDialog.this.dismissAllowingStateLoss();
                    // Writing the show count as the counter makes the check in
                    // VersionUpdateManager.isShow fail from then on. For example, with a show
                    // count of 3 the stored value becomes 3, and 3 < 3 is false.
                    VersionUpdateManager.versionFinish(getActivity(), mUpdateInfo.getUpdateVersionName(), mUpdateInfo.getShowCount());
                }
            });
        } else {
            this.dismissAllowingStateLoss();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout's 280dp root width is lost when it is inflated without a parent, so the
        // window is given it here, once the window exists.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(UIUtils.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shared by the cancel and later buttons. It only dismisses and leaves the counter as is,
     * because showDialog already counted this showing.
     */
    private View.OnClickListener mCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VersionUpdateDialog.this.dismissAllowingStateLoss();
        }
    };
}
