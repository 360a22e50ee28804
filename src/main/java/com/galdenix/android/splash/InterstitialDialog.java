/*
 * Dialog fragment that shows one interstitial creative for a placement. show() reuses a dialog
 * already registered under TAG, or creates one that carries the placement ID in its arguments.
 * onCreateView then inflates the layout, wires the close button, gives the placement to the
 * TDInterstitialView and starts loading. DialogCreativeListener then decides whether the dialog is
 * shown or dismissed.
 */
package com.galdenix.android.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galdenix.android.R;
import com.galdenix.android.TDLog;
import com.galdenix.android.internal.Validate;

@SuppressLint("NewApi")
public class InterstitialDialog extends DialogFragment implements android.view.View.OnClickListener {
    /**
     * The same tag is used to show the dialog and to find it, so repeated show() calls reach one
     * fragment instead of stacking copies.
     */
    private static final String TAG = "com.galdenix.android.splash.b";
    TDInterstitialView interstitialView;

    public static InterstitialDialog newInstance(String placementId) {
        Bundle args = new Bundle();
        InterstitialDialog fragment = new InterstitialDialog();
        args.putString("args_placement_id", placementId);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadCreative() {
        // The listener is attached before load() so that it is in place for that load's results.
        interstitialView.setCreativeViewListener(new DialogCreativeListener(this));
        interstitialView.load();
    }

    @Override
    public void onClick(android.view.View v) {
        if (v.getId() == R.id.td_iv_close) {
            dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TDSplashDialog);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View v = inflater.inflate(R.layout.td_dialog_interstitial, container, false);
        v.findViewById(R.id.td_iv_close).setOnClickListener(this);
        interstitialView = (TDInterstitialView) v.findViewById(R.id.td_iv_interstitial);
        Bundle args = getArguments();
        // Without arguments, the view's placement stays unset, yet load still runs.
        if (args != null) {
            interstitialView.setPlacementId(args.getString("args_placement_id"));
        }
        loadCreative();
        return v;
    }


    public static void show(Activity activity, String placementId) {
        try {
            // A null activity is logged, and show() returns instead of throwing.
            Validate.notNull(activity, "Activity");
        } catch (Exception e) {
            TDLog.e(e.getMessage(), e);
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        InterstitialDialog splashDialog = (InterstitialDialog) fragmentManager.findFragmentByTag(TAG);

        // placementId only reaches a new dialog; one found by TAG keeps its own placement.
        if (splashDialog == null) {
            splashDialog = InterstitialDialog.newInstance(placementId);
        }

        // A dialog that is already added is left as it is; any exception from show(), such as a
        // commit after the activity's state was saved, ends the call without showing.
        if (!splashDialog.isAdded()) {

            try {
                splashDialog.show(fragmentManager, TAG);

            } catch (Exception e) {
            }

        }
    }
}
