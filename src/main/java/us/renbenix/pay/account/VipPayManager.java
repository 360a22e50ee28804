/*
 * Wraps one PGPayApi per activity for the subscription purchase. onCreate must run first, because
 * every other method uses the activity and PGPayApi that it stores. onStop's release ends what
 * onStart set up.
 */
package us.renbenix.pay.account;

import android.app.Activity;
import android.content.Intent;

import us.renbenix.pay.PGPayApi;

/**
 * The VIP subscription purchase of one activity, over PGPayApi: Google Play billing is set up on
 * start (the inventory then reaches the init callback) and released on stop.
 */
public class VipPayManager {
    /**
     * The request code given to every purchase this class starts; the activity result comes back
     * with it.
     */
    private static final int REQUEST_CODE_PAY = 10001;

    private Activity mActivity;
    private PGPayApi mPGPayApi;

    public void onCreate(Activity activity) {
        mActivity = activity;
        mPGPayApi = new PGPayApi();
    }

    public void onStart(PGPayApi.PGGooglePayInitCallback callback) {
        mPGPayApi.initGooglePay(mActivity, PGPayApi.KEY, callback);
    }

    public void onStop() {
        mPGPayApi.destroyGooglePay();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mPGPayApi.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean isBind() {
        return mPGPayApi.isBind();
    }

    public void changeSubscription() {
        mPGPayApi.changeSubscription();
    }

    public void pay(String sku, PGPayApi.PGGooglePayCallback callback) {
        mPGPayApi.purchaseForGooglePay(mActivity, null, sku, REQUEST_CODE_PAY, "", callback);
    }
}
