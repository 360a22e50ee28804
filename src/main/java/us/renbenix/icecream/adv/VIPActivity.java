/*
 * Hosts the VIP pay dialog and ties a VipPayManager to the activity lifecycle. onCreate sets it
 * up, onStart connects it and passes the returned inventory to FilterVipManager, and onStop
 * disconnects it. Billing results reach it first in onActivityResult. The activity sets no content
 * view of its own and finishes once the dialog's back stack entry is gone.
 */
package us.renbenix.icecream.adv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import us.renbenix.icecream.adv.pay.VipPayFragment;
import us.renbenix.pay.PGPayApi;
import us.renbenix.pay.account.VipPayManager;
import us.renbenix.pay.googlepay.Inventory;

/**
 * The VIP subscription screen opened from the settings: it holds the VIP pay dialog and closes
 * when the dialog goes.
 */
public class VIPActivity extends AppCompatActivity {
    private static final String TAG = "VipPayFragment";

    /**
     * One manager per activity instance, handed to the dialog so the purchase flow and the
     * lifecycle calls share it.
     */
    private VipPayManager mVipPayManager = new VipPayManager();

    public static void startVip(Activity activity) {
        activity.startActivity(new Intent(activity, VIPActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVipPayManager.onCreate(this);
        final FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager restores the dialog under the same tag, so only
        // a fresh start shows a new one. Either way the dialog then gets this instance's manager.
        VipPayFragment fragment = (VipPayFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new VipPayFragment();
            // Showing through a back-stack transaction produces the count the listener watches: 1
            // while the dialog is up, 0 once it is gone.
            fragment.show(fm.beginTransaction().addToBackStack(null), TAG);
        }
        fragment.setVipPayManager(mVipPayManager);
        // Dismissing the dialog pops its back stack entry.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fm.getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mVipPayManager.onStart(new PGPayApi.PGGooglePayInitCallback() {
            @Override
            public void initInventory(Inventory inventory) {
                // A null inventory leaves the stored VIP flags as they are.
                if (inventory != null && FilterVipManager.isUpdateVip()) {
                    FilterVipManager.updateVipAction(inventory, getApplicationContext());
                }
            }

            @Override
            public void billingUnavailable() {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVipPayManager.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the manager recognises stop here; all others go to the default handling.
        if (mVipPayManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
