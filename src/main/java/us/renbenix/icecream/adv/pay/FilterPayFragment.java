/*
 * Shows the VIP pay dialog for a locked filter and, when the VIP purchase succeeds, reports that
 * filter's package key to the caller's listener.
 */
package us.renbenix.icecream.adv.pay;

import android.support.v4.app.FragmentManager;

import us.renbenix.pay.account.VipPayManager;

/**
 * The pay screen shown when a paid filter is used without VIP: the VIP subscription offer, which
 * unlocks the filter's package once paid.
 */
public class FilterPayFragment extends VipPayFragment {
    private static final String TAG = "FilterPayFragment";

    public static void showFilterPayFragment(final String packageKey, VipPayManager vipPayManager,
                                             FragmentManager fragmentManager, final OnPayListener listener) {
        FilterPayFragment fragment = new FilterPayFragment();
        fragment.setVipPayManager(vipPayManager);
        // The callback captures packageKey and listener, so success reports the key given to this
        // call; with a null listener, success is silent.
        fragment.setOnVipPayListener(new OnVipPayListener() {
            @Override
            public void onVipPaySuccess() {
                if (listener != null) {
                    listener.onPaySuccess(packageKey);
                }
            }
        });
        fragment.show(fragmentManager, TAG);
    }

    public interface OnPayListener {
        void onPaySuccess(String packageId);
    }
}
