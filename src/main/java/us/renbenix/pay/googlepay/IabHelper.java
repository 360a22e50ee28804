/*
 * Talks to Google Play's billing service through the IInAppBillingService AIDL interface.
 * startSetup binds to the service; when it connects, the helper checks in-app and subscription
 * support and marks itself set up only on success. Every operation then needs that setup and takes
 * a single busy flag. A purchase holds the flag from launchPurchaseFlow until
 * handleActivityResult, while inventory queries and consumption make their remote calls on a new
 * thread and release the flag on the main thread, through mHandler, before reporting. Disposal
 * unbinds and nulls the service; when it is asked for during an operation, it waits for the flag
 * to be released.
 */
package us.renbenix.pay.googlepay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of Google Play's in-app billing service (API 3; API 5 to replace subscriptions): binds
 * to it, launches purchase flows and checks their results and signatures, queries what the user
 * owns and consumes purchases. One operation runs at a time; queries and consumption run on a
 * worker thread and report on the main thread.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    /**
     * Play's own responses are 0 or positive. The negative codes below belong to this helper, so a
     * result can tell a Play refusal from a local failure such as a dead binder or a bad
     * signature.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int IABHELPER_MISSING_TOKEN = -1007;
    private static final int IABHELPER_UNKNOWN_ERROR = -1008;
    private static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    private static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    /**
     * The item type strings Play uses for one-off products and for subscriptions.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    /**
     * The keys of the billing service's request bundles and reply extras.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";
    private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";

    /**
     * The application context, so the helper never keeps an activity alive; dispose sets it to
     * null.
     */
    private Context mContext;
    private final String mSignatureBase64;
    /**
     * Posts the results of worker-thread operations back to the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the service connects; cleared on disconnection and by dispose.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * True only after checkBillingSupported succeeded, and reset by dispose; checkSetupDone tests
     * it.
     */
    private boolean mSetupDone;
    /**
     * Once set, it stays set: startSetup refuses to run, and results posted afterwards are
     * dropped.
     */
    private boolean mDisposed;
    /**
     * Set by disposeWhenFinished while an operation runs; flagEndAsync then disposes.
     */
    private boolean mDisposeAfterAsync;
    /**
     * Filled during setup. When false, subscription purchases fail locally and subscriptions are
     * left out of inventory queries.
     */
    private boolean mSubscriptionsSupported;
    /**
     * The single busy flag; mAsyncOperation names the operation holding it, for the error message.
     */
    private boolean mAsyncInProgress;
    private String mAsyncOperation = "";

    // The purchase flow waiting for its activity result; mPurchasingItemType is null when none is.
    private int mRequestCode;
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * @param base64PublicKey the app's licence key from Google Play; purchases whose signature does
     *                        not verify against it are refused.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Binds to the billing service and reports whether in-app billing can be used. Without the
     * service the result is response 3 (billing unavailable).
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A helper is set up at most once and cannot be set up again after disposal; a new
        // instance is needed instead.
        if (mSetupDone || mDisposed) {
            throw new IllegalStateException("IAB helper is already set up or disposed.");
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored, so the listener is never
                // called for a disposed helper.
                if (mDisposed) {
                    return;
                }
                mService = IInAppBillingService.Stub.asInterface(binder);
                IabResult result = checkBillingSupported();
                // On failure, setup stays undone, so every later operation throws
                // IllegalStateException from checkSetupDone.
                mSetupDone = result.isSuccess();
                if (listener != null) {
                    listener.onIabSetupFinished(result);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        // The explicit package limits binding to the Play Store app; Android 5 and later also
        // reject implicit service intents in bindService.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        boolean bound;
        try {
            bound = mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            // A refused bind is treated as not bound and is reported like a missing service.
            bound = false;
        }
        // In this case the listener runs before startSetup returns; on success it runs later, when
        // the connection callback fires.
        if (!bound) {
            mServiceConn = null;
            if (listener != null) {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "Billing service unavailable on device."));
            }
        }
    }

    private IabResult checkBillingSupported() {
        if (mService == null) {
            return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        }
        try {
            String packageName = mContext.getPackageName();
            // Version 3 in-app support is required; any nonzero answer is passed on as the setup
            // result.
            int response = mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error checking for billing v3 support.");
            }
            // Subscriptions are optional: their answer only sets the flag and never fails setup.
            mSubscriptionsSupported = mService.isBillingSupported(3, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
        }
    }

    /**
     * Unbinds from the service, at once or, while an operation runs, when it ends.
     */
    public void disposeWhenFinished() {
        // Calling this during a purchase flow defers disposal until handleActivityResult releases
        // the flag.
        if (mAsyncInProgress) {
            mDisposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    private void dispose() {
        // Because mServiceConn is nulled afterwards, a second dispose does not unbind again;
        // mDisposed keeps late callbacks from reaching listeners.
        mSetupDone = false;
        if (mServiceConn != null && mContext != null) {
            mContext.unbindService(mServiceConn);
        }
        mDisposed = true;
        mContext = null;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        // Shortcut for one-off products; no SKUs are replaced, so the API 3 buy intent is used.
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, null, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Shortcut for subscriptions; it fails with -1009 when setup found subscriptions
        // unsupported.
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, null, requestCode, listener, extraData);
    }

    /**
     * Starts Google Play's purchase screen for sku; its result comes back through
     * handleActivityResult. With oldSkus, the new subscription replaces those.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Both checks throw before anything starts: IllegalStateException when the helper is not
        // set up, IabAsyncInProgressException when another operation holds the flag, which then
        // stays with that operation.
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        if (ITEM_TYPE_SUBS.equals(itemType) && !mSubscriptionsSupported) {
            result = new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available.");
        } else {
            try {
                String packageName = mContext.getPackageName();
                // Without oldSkus, the API 3 buy intent is used; with them, the API 5 call that
                // replaces those subscriptions with sku.
                Bundle buyIntentBundle = oldSkus == null
                        ? mService.getBuyIntent(3, packageName, sku, itemType, extraData)
                        : mService.getBuyIntentToReplaceSkus(5, packageName, oldSkus, sku, itemType, extraData);
                int response = getResponseCode(buyIntentBundle.get(RESPONSE_CODE));
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    // The pending state is saved before the screen is launched, so the result is
                    // matched whenever it arrives; the busy flag stays held until
                    // handleActivityResult.
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
                    mRequestCode = requestCode;
                    mPurchaseListener = listener;
                    mPurchasingItemType = itemType;
                    act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    return;
                }
                result = new IabResult(response, "Unable to buy item");
            } catch (IntentSender.SendIntentException e) {
                // Clearing the type makes handleActivityResult ignore any later result for this
                // request code.
                mPurchasingItemType = null;
                result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
            }
        }
        // Every path that did not launch the screen ends here: the flag is released and the
        // listener is told at once, with no Purchase.
        flagEndAsync();
        if (listener != null) {
            listener.onIabPurchaseFinished(result, null);
        }
    }

    /**
     * Takes the result of the purchase screen. Returns false when it is not the result of this
     * helper's pending purchase flow. A purchase is reported only when its signature verifies.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the activity handle its other requests, and also covers a result
        // that arrives when no flow is pending.
        if (mPurchasingItemType == null || requestCode != mRequestCode) {
            return false;
        }
        // The listener and type are copied and cleared first, because flagEndAsync may dispose the
        // helper, which nulls mPurchaseListener. The copy still gets the result, and the listener
        // is free to start a new flow.
        String itemType = mPurchasingItemType;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchasingItemType = null;
        mPurchaseListener = null;
        flagEndAsync();

        IabResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            // Missing extras or a missing code read as 0, so only resultCode or an explicit code
            // can turn the result into a failure.
            int response = getResponseCode(data.getExtras() == null ? null : data.getExtras().get(RESPONSE_CODE));
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            // The outcomes: RESULT_OK with code 0 goes on to check the data and signature;
            // RESULT_OK with code 1 reports code 1; RESULT_CANCELED reports -1005 whatever the
            // code is; any other resultCode reports -1006.
            if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
                if (purchaseData == null || signature == null) {
                    result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
                } else if (!Security.verifyPurchase(mSignatureBase64, purchaseData, signature)) {
                    result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
                } else {
                    try {
                        // This line is reached only after the signature verified against the
                        // constructor's key, so an unverified purchase is never built, and the
                        // JSON is parsed only now.
                        purchase = new Purchase(itemType, purchaseData, signature);
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                    } catch (JSONException e) {
                        result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            } else {
                result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            }
        }
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
        // True even for a failed purchase, because the result belonged to this helper's pending
        // flow.
        return true;
    }

    /**
     * Queries the owned items (in-app and, where supported, subscriptions) and the store details
     * of moreSkus, then reports on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener, final List<String> moreSkus)
            throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        // The setup and busy checks run on the caller's thread and may throw there; only the
        // remote queries run on the new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as success and is replaced by the thrown exception's result; the
                // inventory is then null.
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inventory = null;
                try {
                    inventory = queryInventory(moreSkus);
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult finalResult = result;
                final Inventory finalInventory = inventory;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is released first, so the listener can start another operation.
                        // If disposeWhenFinished was called in the meantime, this release disposes
                        // the helper, sets mDisposed, and the listener is skipped.
                        flagEndAsync();
                        if (!mDisposed && listener != null) {
                            listener.onQueryInventoryFinished(finalResult, finalInventory);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Order: owned in-app items, then details for moreSkus as in-app products, then owned
     * subscriptions only when supported; no subscription details are fetched. Remote and JSON
     * errors become -1001 and -1002, and other IabExceptions pass through.
     */
    private Inventory queryInventory(List<String> moreSkus) throws IabException {
        try {
            Inventory inventory = new Inventory();
            queryPurchases(inventory, ITEM_TYPE_INAPP);
            if (moreSkus != null) {
                querySkuDetails(inventory, ITEM_TYPE_INAPP, moreSkus);
            }
            if (mSubscriptionsSupported) {
                queryPurchases(inventory, ITEM_TYPE_SUBS);
            }
            return inventory;
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
    }

    private void queryPurchases(Inventory inventory, String itemType) throws RemoteException, JSONException, IabException {
        String continueToken = null;
        // Play returns owned items in pages. The loop passes null on the first call and runs until
        // the continuation token is null or empty.
        do {
            Bundle owned = mService.getPurchases(3, mContext.getPackageName(), itemType, continueToken);
            int response = getResponseCode(owned.get(RESPONSE_CODE));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            if (dataList == null || signatureList == null) {
                throw new IabException(IABHELPER_BAD_RESPONSE, "getPurchases() returned no purchase lists.");
            }
            // Entries are paired by index. An entry that fails verification is logged and left
            // out, and the query still succeeds.
            for (int i = 0; i < dataList.size(); i++) {
                if (Security.verifyPurchase(mSignatureBase64, dataList.get(i), signatureList.get(i))) {
                    inventory.addPurchase(new Purchase(itemType, dataList.get(i), signatureList.get(i)));
                } else {
                    Log.w(TAG, "Purchase signature verification failed, not adding item.");
                }
            }
            continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
    }

    private void querySkuDetails(Inventory inventory, String itemType, List<String> skus)
            throws RemoteException, JSONException, IabException {
        Bundle query = new Bundle();
        // The skus are copied into a new ArrayList, the type the Bundle method takes, so any List
        // works.
        query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<>(skus));
        Bundle details = mService.getSkuDetails(3, mContext.getPackageName(), itemType, query);
        int response = getResponseCode(details.get(RESPONSE_CODE));
        ArrayList<String> list = details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error querying SKU details.");
        }
        if (list == null) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "getSkuDetails() returned no details list.");
        }
        // Each entry is a JSON string; a parse failure throws JSONException, which queryInventory
        // reports as -1002.
        for (String json : list) {
            inventory.addSkuDetails(new SkuDetails(json));
        }
    }

    /**
     * Consumes an owned in-app item so it can be bought again, then reports on the main thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        // Same checks and threading as queryInventoryAsync; the listener gets the purchase back
        // along with the result.
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    consume(purchase);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult finalResult = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // As in the inventory query, releasing the flag may dispose the helper,
                        // which then suppresses the listener.
                        flagEndAsync();
                        if (!mDisposed && listener != null) {
                            listener.onConsumeFinished(purchase, finalResult);
                        }
                    }
                });
            }
        }).start();
    }

    private void consume(Purchase purchase) throws IabException {
        // Only in-app items can be consumed; a subscription fails with -1010 before any remote
        // call.
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
            throw new IabException(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
        }
        // A null or empty token fails with -1007, also without a remote call.
        if (TextUtils.isEmpty(purchase.getToken())) {
            throw new IabException(IABHELPER_MISSING_TOKEN, "Purchase is missing token for sku: " + purchase.getSku());
        }
        try {
            int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error consuming sku " + purchase.getSku());
            }
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
        }
    }

    // Play leaves the response code out when all went well.
    private static int getResponseCode(Object code) {
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        // A number of any boxed type gives its int value, so Long 7 gives 7; any other type, such
        // as a String, gives -1002.
        return code instanceof Number ? ((Number) code).intValue() : IABHELPER_BAD_RESPONSE;
    }

    private void checkSetupDone(String operation) {
        // Thrown unchecked, rather than reported to a listener.
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        // The helper never queues: a second operation fails at once, and the running one keeps the
        // flag.
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    private void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
        // Completes a disposeWhenFinished request made while the operation ran.
        if (mDisposeAfterAsync) {
            dispose();
        }
    }

    /**
     * Checked, so every caller of a launch, query or consume method must handle a busy helper.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        /**
         * info is null whenever result is a failure.
         */
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        /**
         * inv is null whenever result is a failure.
         */
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
