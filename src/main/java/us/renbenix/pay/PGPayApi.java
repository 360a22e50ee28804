/*
 * Drives Google Play in-app billing through IabHelper: initGooglePay starts setup, registers for
 * purchase-update broadcasts and loads the inventory, and purchaseForGooglePay launches an in-app
 * or subscription purchase whose result, passed in through handleActivityResult, reaches
 * mPurchaseFinishedListener and is reported to the caller's PGGooglePayCallback. The helper, the
 * cached mInventory, mIabStart and one pending mStartCallback are shared by all these paths.
 * Purchases, consumes and broadcasts each start a fresh inventory query. A purchase requested
 * before setup has succeeded is stored and run when an inventory query completes or setup fails.
 */
package us.renbenix.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import us.renbenix.common.log.L;
import us.renbenix.pay.googlepay.IabBroadcastReceiver;
import us.renbenix.pay.googlepay.IabHelper;
import us.renbenix.pay.googlepay.IabResult;
import us.renbenix.pay.googlepay.Inventory;
import us.renbenix.pay.googlepay.Purchase;

/**
 * 直接购买Api(谷歌支付)
 */
public class PGPayApi implements IabBroadcastReceiver.IabBroadcastListener {
    private static final String TAG = "PGPayApi";
    private PGGooglePayCallback mPGGooglePayCallback;
    private PGGooglePayInitCallback mPgGooglePayInitCallback;
    private PGQueryInventoryFinishedListener mQueryInventoryFinishedListener;
    public static String KEY = GoogleKey.getGoogleKey();

    private IabHelper mHelper;
    private Inventory mInventory;
    /**
     * Stays null until the setup result arrives, then holds true or false; purchaseForGooglePay
     * treats null and false alike by deferring the purchase.
     */
    private Boolean mIabStart;
    private IabBroadcastReceiver mBroadcastReceiver;
    private String mCurrentSKU;
    private String mExtraData;
    /**
     * At most one deferred purchase is held; a later early call replaces it, and the callback
     * clears this field before it runs.
     */
    private StartCallback mStartCallback;
    /**
     * Set to true only by a successful setup and reset to false at the start of each
     * initGooglePay.
     */
    private boolean mBindAccount;
    private String mSavePath;

    private final int TYPE_RESOURCE = 1;
    private final int TYPE_VIP = 2;
    private final int TYPE_SUBSCRIPTION = 3;

    /**
     * Picks the flow in launchPurchaseFlow: TYPE_SUBSCRIPTION uses the "subs" flows, while
     * TYPE_RESOURCE and TYPE_VIP both use the plain in-app flow. Nothing here sets it back to
     * TYPE_RESOURCE.
     */
    private int mType = TYPE_RESOURCE;

    /**
     * Returns -1 when no inventory has been loaded yet, 1 when the cached inventory holds a
     * purchase for sku, otherwise 0; it reflects the last query, not a live check.
     */
    public int hasPurchaseBySku(String sku) {
        if (mInventory == null) return -1;
        if (mInventory.hasPurchase(sku)) {
            return 1;
        } else {
            return 0;
        }
    }

    public void changeVIPPurchase() {
        mType = TYPE_VIP;
    }

    public void changeSubscription(){
        // From now on every purchase from this instance goes through the subscription flows.
        mType = TYPE_SUBSCRIPTION;
    }

    /**
     * 初始化谷歌支付
     */
    public void initGooglePay(Context ctx, String base64EncodePublicKey, PGGooglePayInitCallback pgGooglePayInitCallback) {
        // The setup result arrives later through the listener below, so the caller learns the
        // outcome only through pgGooglePayInitCallback or a deferred purchase.
        L.it(TAG, "initGooglePay");
        mBindAccount = false;
        mPgGooglePayInitCallback = pgGooglePayInitCallback;
        mHelper = new IabHelper(ctx, base64EncodePublicKey);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                L.it(TAG, "startSetup listener");
                if (!result.isSuccess()) {
                    mIabStart = Boolean.valueOf(false);
                    L.it(TAG, "startSetup fail, result:" + result);
                    if (mPgGooglePayInitCallback != null) {
                        // Only response 3 leads to billingUnavailable; other setup failures make
                        // no call on the init callback.
                        if (result.getResponse() == 3) {
                            mPgGooglePayInitCallback.billingUnavailable();
                            mBindAccount = false;
                        }
                    }
                    // A purchase deferred before setup now runs, and because mIabStart is false,
                    // purchaseForGooglePayAction reports GOOGLE_PAY_START_FAIL for it.
                    if (mStartCallback != null) {
                        mStartCallback.callback();
                    }
                    return;
                }

                mBindAccount = true;
                mIabStart = Boolean.valueOf(true);

                // The receiver makes each PURCHASES_UPDATED broadcast call receivedBroadcast,
                // which queries the inventory again; destroyGooglePay unregisters it.
                if ((mHelper != null) && (mHelper.getContext() != null)) {
                    mBroadcastReceiver = new IabBroadcastReceiver(PGPayApi.this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    mHelper.getContext().registerReceiver(mBroadcastReceiver, broadcastFilter);
                }

                L.it(TAG, "Setup successful. Querying inventory.");
                if (mHelper != null) {
                    // A deferred purchase is not launched here; it runs once this query finishes,
                    // from mGotInventoryListener.
                    queryGooglePay();
                }
            }
        });
    }

    /**
     * 单独购买
     */
    public void purchaseForGooglePay(final Activity activity, final List<String> oldSku, final String sku, final int requestCode, final String extraData, PGGooglePayCallback pgGooglePayCallback) {
        L.it(TAG, "purchaseForGooglePay");
        // Without init, or with a null activity or sku, the call returns without any callback, so
        // googlePayStart is never sent.
        if (mHelper == null) {
            L.it(TAG, "purchaseForGooglePay, please init first");
            return;
        }
        if ((activity == null) || (sku == null)) {
            L.it(TAG, "activity,purchaseInfo,sku is null");
            return;
        }

        if (pgGooglePayCallback != null) {
            pgGooglePayCallback.googlePayStart();
        }
        // The SKU and extra data are kept so the finish listener can compare the purchased SKU and
        // pass extraData back on success.
        mCurrentSKU = sku;
        mExtraData = extraData;
        mPGGooglePayCallback = pgGooglePayCallback;

        // Example: a call made before setup finishes stores this callback; when the first
        // inventory query succeeds, the callback clears itself and launches the purchase.
        if ((mIabStart == null) || (!mIabStart)) {
            L.it(TAG, "labStart is null");
            mStartCallback = new StartCallback() {
                public void callback() {
                    // Cleared first so a later inventory result cannot launch the same purchase a
                    // second time.
                    PGPayApi.this.mStartCallback = null;
                    purchaseForGooglePayAction(activity, oldSku, sku, requestCode, extraData);
                }
            };
            return;
        }
        purchaseForGooglePayAction(activity, oldSku, sku, requestCode, extraData);
    }

    public boolean isBind() {
        return mBindAccount;
    }

    /**
     * mIabStart must be non-null here because it is unboxed. With billing started, every branch
     * launches the flow; an SKU already in the inventory only adds a googlePayEnd call before the
     * launch.
     */
    public void purchaseForGooglePayAction(final Activity activity, final List<String> oldSku, final String sku, final int requestCode, final String extraData) {
        if (mIabStart) {
            if (mInventory != null) {
                boolean hasPurchase = mInventory.hasPurchase(sku);
                if (hasPurchase) {
                    L.it(TAG, "hasPurchase is true");
                    if (mPGGooglePayCallback != null) {
                        mPGGooglePayCallback.googlePayEnd();
                    }
                    launchPurchaseFlow(activity, oldSku, sku, requestCode, extraData);
                } else {
                    L.it(TAG, "hasPurchase is false");
                    launchPurchaseFlow(activity, oldSku, sku, requestCode, extraData);
                }
            } else {
                L.it(TAG, "mInventory is false");
                launchPurchaseFlow(activity, oldSku, sku, requestCode, extraData);
            }
        } else {
            L.it(TAG, "mIabStart is false");
            if (mPGGooglePayCallback != null) {
                mPGGooglePayCallback.googlePayFail(PGGooglePayCallback.GOOGLE_PAY_START_FAIL);
                // The callback is dropped after a failure, so later purchase results are not
                // reported to it.
                mPGGooglePayCallback = null;
            }
        }
    }

    /**
     * Subscriptions with oldSku go through the variant that takes the SKUs being replaced.
     * Subscriptions without oldSku use the plain subscription flow, and all other types use the
     * in-app flow. All three report to mPurchaseFinishedListener.
     */
    private void launchPurchaseFlow(final Activity activity, final List<String> oldSku, final String sku, int requestCode, final String extraData) {
        L.it(TAG, "launchPurchaseFlow," + mPurchaseFinishedListener);
        try {
            if(mType == TYPE_SUBSCRIPTION){
                if(oldSku != null){
                    mHelper.launchPurchaseFlow(activity, sku, "subs", oldSku, requestCode, mPurchaseFinishedListener, extraData);
                }else {
                    mHelper.launchSubscriptionPurchaseFlow(activity, sku, requestCode, mPurchaseFinishedListener, extraData);
                }
            }else{
                mHelper.launchPurchaseFlow(activity, sku, requestCode, mPurchaseFinishedListener, extraData);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            // Thrown when the helper is already running another async operation; the caller gets
            // code 102 and the purchase is not launched.
            L.it(TAG, "launchPurchaseFlow IabAsyncInProgressException:" + e.getMessage());
            if (mPGGooglePayCallback != null) {
                mPGGooglePayCallback.googlePayFail(PGGooglePayCallback.GOOGLE_IAB_SYNC_IN_PROGRESS_EXCEPTION);
                mPGGooglePayCallback = null;
            }
        }
    }

    /**
     * 在销毁Activity中调用
     */
    public void destroyGooglePay() {
        // Unregistering is wrapped because Context.unregisterReceiver throws for a receiver that
        // is not registered; any error is only logged.
        if (mBroadcastReceiver != null) {
            if (mHelper != null) {
                try {
                    mHelper.getContext().unregisterReceiver(mBroadcastReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Once mHelper is null, purchase and activity-result calls return early until
        // initGooglePay runs again.
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    /**
     * 在onActivityResult中调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        L.it(TAG, "handleActivityResult");
        if (mHelper == null) {
            L.it(TAG, "handleActivityResult, please init first");
            return false;
        }
        // False means the helper did not take this result, leaving the activity to handle it.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            L.it(TAG, "handleActivityResult fail");
            return false;
        }
        return true;
    }

    public void receivedBroadcast() {
        L.it(TAG, "Received broadcast notification. Querying inventory.");
        // Called by IabBroadcastReceiver for each PURCHASES_UPDATED broadcast.
        queryGooglePay();
    }

    private void queryGooglePay() {
        try {
            // Details for "remove_ads" are requested on top of owned items. If another async
            // operation is running, the query is skipped silently and mInventory keeps its old
            // contents.
            ArrayList additionalSkuList = new ArrayList();
            additionalSkuList.add("remove_ads");
            mHelper.queryInventoryAsync(mGotInventoryListener, additionalSkuList);
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    public void queryInventoryAsync(PGQueryInventoryFinishedListener queryInventoryFinishedListener) {
        // A cached inventory is returned at once, even if it is from an earlier query.
        if (mInventory != null) {
            if (queryInventoryFinishedListener != null)
                queryInventoryFinishedListener.onQueryInventoryFinished(mInventory);
        } else {
            // Only one pending listener is kept; a second call before the query ends replaces the
            // first.
            mQueryInventoryFinishedListener = queryInventoryFinishedListener;
            try {
                mHelper.queryInventoryAsync(mGotInventoryListener, null);
            } catch (Exception e) {
                if (mQueryInventoryFinishedListener != null)
                    mQueryInventoryFinishedListener.fail();
                mQueryInventoryFinishedListener = null;
            }
        }
    }

    /**
     * Handles results from both query paths, with or without extra SKUs. On failure it still runs
     * a deferred purchase and fails the pending listener. On success it caches the inventory, then
     * notifies the init callback, the deferred purchase and the pending listener in that order.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if ((result.isFailure()) || (inventory == null)) {
                L.it(TAG, "Failed to query inventory: " + result);
                // The deferred purchase still runs after a failed query; since setup succeeded, it
                // launches without an inventory check.
                if (PGPayApi.this.mStartCallback != null) {
                    PGPayApi.this.mStartCallback.callback();
                }
                if (mQueryInventoryFinishedListener != null) {
                    mQueryInventoryFinishedListener.fail();
                    mQueryInventoryFinishedListener = null;
                }
                return;
            }

            L.it(TAG, "Query inventory was successful.");
            PGPayApi.this.mInventory = inventory;

            if (mPgGooglePayInitCallback != null) {
                mPgGooglePayInitCallback.initInventory(inventory);
                // Cleared so initInventory fires only for the first successful query after
                // initGooglePay.
                mPgGooglePayInitCallback = null;
            }
            L.it(TAG, "mInventory==" + PGPayApi.this.mInventory.getPurchaseMap());

            if (PGPayApi.this.mStartCallback != null) {
                PGPayApi.this.mStartCallback.callback();
            }
            if (mQueryInventoryFinishedListener != null) {
                mQueryInventoryFinishedListener.onQueryInventoryFinished(mInventory);
                mQueryInventoryFinishedListener = null;
            }
        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            L.it(TAG, "Purchase finished: " + result + ", purchase: " + info);
            // The helper was destroyed between launch and result, so the purchase is reported as a
            // start failure.
            if (mHelper == null) {
                if (mPGGooglePayCallback != null) {
                    mPGGooglePayCallback.googlePayFail(PGGooglePayCallback.GOOGLE_PAY_START_FAIL);
                    mPGGooglePayCallback = null;
                }
                return;
            }
            if (result.isFailure()) {
                // Response 7 is reported as GOOGLE_AlREADY_OWNED, and a new query is started so
                // the cached inventory can include the owned item.
                if (result.getResponse() == 7) {
                    queryGooglePay();
                    if (mPGGooglePayCallback != null) {
                        mPGGooglePayCallback.googlePayFail(PGGooglePayCallback.GOOGLE_AlREADY_OWNED);
                    }
                    mPGGooglePayCallback = null;
                } else {
                    if (mPGGooglePayCallback != null) {
                        mPGGooglePayCallback.googlePayFail(PGGooglePayCallback.GOOGLE_PAY_FAIL);
                        mPGGooglePayCallback = null;
                    }
                    L.it(TAG, "Purchase fail:%s", result.toString());
                }
                return;
            }
            L.it(TAG, "Purchase successful. orderId=%s, developerPayload=%s, signature=%s", info.getOrderId(), info.getDeveloperPayload(), info.getSignature());

            // googlePayEnd comes before both success and the SKU mismatch report; after success
            // the callback is kept, not cleared.
            if (mPGGooglePayCallback != null) {
                mPGGooglePayCallback.googlePayEnd();
            }
            // Example: a purchase of "a" that comes back with SKU "b" is reported as code 104
            // instead of success.
            if (info.getSku().equals(mCurrentSKU)) {
                if (mPGGooglePayCallback != null) {
                    mPGGooglePayCallback.success(mCurrentSKU, mExtraData, info, "");
                }
            } else if (mPGGooglePayCallback != null) {
                mPGGooglePayCallback.googlePayFail(PGGooglePayCallback.GOOGLE_SKU_NON_EQUIVALENCE);
                mPGGooglePayCallback = null;
            }

            // Queries again so hasPurchaseBySku and consumeAsync see the new purchase.
            queryGooglePay();
        }
    };

    /**
     * fail() is called only when the helper is missing or busy. With no cached inventory, or no
     * purchase for sku, the method returns with no callback at all.
     */
    public void consumeAsync(final String sku, final PGConsumeCallback pgConsumeCallback){
        if (mHelper == null) {
            L.it(TAG, "mHelper is null");
            if (pgConsumeCallback != null) {
                pgConsumeCallback.fail();
            }
            return;
        }
        if(mInventory == null){
            return;
        }
        Purchase purchase = mInventory.getPurchase(sku);
        if(purchase == null){
            return;
        }
        L.it(TAG, "start consumeAsync");
        try {
            mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    L.it(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                    // The inventory is queried again before the callback; success is called
                    // whatever the result, so the receiver must check result itself.
                    queryGooglePay();
                    if(pgConsumeCallback != null){
                        pgConsumeCallback.success(purchase, result);
                    }
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            if (pgConsumeCallback != null) {
                pgConsumeCallback.fail();
            }
        }
    }

    public static class PurchaseInfo {
        public final String urlHead;
        public final String productId;
        public final String userId;
        public final int timeOut;
        public Map<? extends String, ? extends String> commonParams;
        public final String buyWay;

        public PurchaseInfo(String urlHead, String productId, String userId, int timeOut) {
            // The four-argument form sets buyWay to the empty string; commonParams is the only
            // field left unset and can be changed later.
            this(urlHead, productId, userId, timeOut, "");
        }

        public PurchaseInfo(String urlHead, String productId, String userId, int timeOut, String buyWay) {
            this.urlHead = urlHead;
            this.productId = productId;
            this.userId = userId;
            this.timeOut = timeOut;
            this.buyWay = buyWay;
        }
    }

    interface StartCallback {
        public void callback();
    }

    /**
     * 获取商品列表回调
     *
     */
    public interface PGGooglePayInitCallback {
        /**
         * initInventory comes from the first successful query after initGooglePay;
         * billingUnavailable comes only when setup fails with response 3.
         */
        public void initInventory(Inventory inventory);
        public void billingUnavailable();
    }

    /**
     * 查找所有商品及订单的回调
     */
    public static interface PGQueryInventoryFinishedListener {
        /**
         * Gets either the cached inventory or the result of a new query started by
         * queryInventoryAsync.
         */
        public void onQueryInventoryFinished(Inventory inventory);

        public void fail();
    }

    /**
     * 谷歌支付回调
     *
     */
    public interface PGGooglePayCallback {
        /**
         * googlePayStart is sent once for each purchase request that passes the null checks;
         * googlePayEnd is sent on success and also before launching when the SKU is already in the
         * inventory.
         */
        public void googlePayStart();

        public void googlePayEnd();

        public void googlePayFail(int errorCode);

        public void fail(int errorCode);

        public void success(String buyCode, String extraData, Purchase purchase, String receiptData);

        /**
         * Codes as raised here: 101 when billing has not started or the helper is gone, 102 when
         * the helper is busy, 103 for other purchase failures, 104 for an SKU mismatch, and 106
         * for response 7.
         */
        public static final int GOOGLE_PAY_START_FAIL = 101;               //支付开始失败
        public static final int GOOGLE_IAB_SYNC_IN_PROGRESS_EXCEPTION = 102;    //异步执行错误
        public static final int GOOGLE_PAY_FAIL = 103;                     //支付失败
        public static final int GOOGLE_SKU_NON_EQUIVALENCE = 104;          //SKU不匹配
        public static final int GOOGLE_HAD_PAY = 105;                      //已支付
        public static final int GOOGLE_AlREADY_OWNED = 106;                //已经支付
    }

    public interface PGIntegralCallback {
        public void success(String receiptData);
    }

    /**
     * 消耗商品回调
     */
    public interface PGConsumeCallback {
        /**
         * success receives the consume's IabResult even when it failed; fail means the consume
         * never started.
         */
        public void success(Purchase purchase, IabResult result);
        public void fail();
    }
}
