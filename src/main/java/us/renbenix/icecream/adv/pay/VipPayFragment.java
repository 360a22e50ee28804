/*
 * Shows a full-screen dialog where the user picks a monthly or yearly subscription and starts the
 * purchase through a VipPayManager that the host supplies. The host must call setVipPayManager
 * before the "next" button can be clicked, because the click handler uses the manager without a
 * null check. The two option views act as a radio pair through their selected state. After a
 * successful purchase, paySuccess reads that state to record the plan with FilterVipManager,
 * dismisses the dialog, and then tells the optional OnVipPayListener.
 */
package us.renbenix.icecream.adv.pay;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import us.renbenix.icecream.R;
import us.renbenix.icecream.adv.FilterVipManager;
import us.renbenix.pay.PGPayApi;
import us.renbenix.pay.account.VipPayManager;
import us.renbenix.pay.googlepay.Purchase;

public class VipPayFragment extends DialogFragment {

    /**
     * Set only through setVipPayManager; isBind, changeSubscription and pay are all called on it
     * from the "next" click.
     */
    private VipPayManager mVipPayManager;

    /**
     * The month and year option views form a two-way radio group: the click listener always leaves
     * exactly one of them selected, and month starts selected.
     */
    private View mMonthRadio;
    private View mYearRadio;
    /**
     * Optional; paySuccess checks it for null before calling it.
     */
    private OnVipPayListener mOnVipPayListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen theme with no title bar, so the dialog covers the whole screen.
        setStyle(STYLE_NORMAL,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout draws anything behind the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = inflater.inflate(R.layout.fragment_vip_pay,container);
        mMonthRadio = contentView.findViewById(R.id.month_layout);
        mYearRadio = contentView.findViewById(R.id.year_layout);
        // Selecting month by default means both the chosen sub type and paySuccess always have a
        // selected option to read.
        mMonthRadio.setSelected(true);
        mMonthRadio.setOnClickListener(mRadioClickListener);
        mYearRadio.setOnClickListener(mRadioClickListener);
        contentView.findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-loss variant does not throw when the dialog is dismissed after the
                // activity has saved its state.
                dismissAllowingStateLoss();
            }
        });

        contentView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can still arrive after the fragment has left its activity; in that case
                // nothing is started.
                if(getActivity() == null) {
                    return;
                }

                if (!mVipPayManager.isBind()) {
                    Toast.makeText(getActivity(), R.string.billing_unavailable, Toast.LENGTH_LONG).show();
                }

                // Either "vip_month" or "vip_year" is passed to pay; month is the fallback when
                // neither view reports itself as selected.
                String subType = "vip_month";
                if(mMonthRadio.isSelected()) {
                    subType = "vip_month";
                } else if(mYearRadio.isSelected()) {
                    subType = "vip_year";
                }

                // changeSubscription always runs right before every pay call.
                mVipPayManager.changeSubscription();
                mVipPayManager.pay(subType, new PGPayApi.PGGooglePayCallback() {
                    @Override
                    public void googlePayStart() {

                    }

                    @Override
                    public void googlePayFail(int code) {
                        // A failure with code 106 is handled the same way as a success; every
                        // other code only shows the failure toast.
                        if(code == 106) {
                            paySuccess();
                        } else {
                            Toast.makeText(getActivity(), R.string.vip_purchase_failed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void googlePayEnd() {

                    }

                    @Override
                    public void success(String subType, String token, Purchase purchase, String tip) {
                        paySuccess();
                    }

                    @Override
                    public void fail(int errorCode) {
                        Toast.makeText(getActivity(), R.string.vip_purchase_failed, Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
        return contentView;

    }

    /**
     * The plan is read from the radio views when the callback arrives, not when pay was called, so
     * it reflects whichever option is selected at that moment.
     */
    private void paySuccess() {
        if (mMonthRadio.isSelected()) {
            FilterVipManager.payMonthVip(getActivity(), true);
        } else if (mYearRadio.isSelected()) {
            FilterVipManager.payYearVip(getActivity(), true);
        }
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing.
        dismissAllowingStateLoss();
        if (mOnVipPayListener != null){
            mOnVipPayListener.onVipPaySuccess();
        }
    }

    public void setVipPayManager(VipPayManager manager){
        mVipPayManager = manager;
    }

    public interface OnVipPayListener {
        void onVipPaySuccess();
    }

    public void setOnVipPayListener(OnVipPayListener listener){
        mOnVipPayListener = listener;
    }

    /**
     * One listener serves both option views and tells them apart by identity; a click on the
     * already-selected option leaves the state unchanged.
     */
    private View.OnClickListener mRadioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == mYearRadio) {
                mYearRadio.setSelected(true);
                mMonthRadio.setSelected(false);
            } else if(v == mMonthRadio) {
                mMonthRadio.setSelected(true);
                mYearRadio.setSelected(false);
            }
        }
    };

}
