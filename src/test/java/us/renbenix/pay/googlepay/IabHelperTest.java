/*
 * Exercises IabHelper against an in-app billing service run inside the test process. It checks
 * that purchase results and owned purchases are accepted only when their RSA signature verifies
 * against the public key the helper was built with. setUpWithFakeService binds that service,
 * creates a helper with the given key, and requires setup to succeed. Purchases are signed in the
 * test with SHA1withRSA and handed back through handleActivityResult, as a purchase screen would
 * return them.
 */
package us.renbenix.pay.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import us.renbenix.pay.GoogleKey;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    /**
     * Purchase JSON for the monthly product; each case signs it with a different key.
     */
    private static final String VIP_MONTH = "{\"orderId\":\"GPA.1\",\"productId\":\"vip_month\",\"purchaseToken\":\"t1\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Latest setup result; an array so the lambda can write it.
     */
    private final IabResult[] setup = new IabResult[1];

    @Test
    public void purchaseIsReportedOnlyWhenItsSignatureVerifies() throws Exception {
        // A fresh RSA pair for each test; only its public half, Base64-encoded, is given to a
        // helper.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IabResult[] purchased = new IabResult[1];
        final Purchase[] purchase = new Purchase[1];
        // Keeps only the latest result and purchase; each case overwrites both.
        IabHelper.OnIabPurchaseFinishedListener listener = (result, info) -> {
            purchased[0] = result;
            purchase[0] = info;
        };

        // The app's own key: GoogleKey holds none, so even Play's answer of success is refused.
        IabHelper helper = setUpWithFakeService(GoogleKey.getGoogleKey(), new ArrayList<>(), new ArrayList<>());
        // Request code 7 ties the later result to this launch.
        helper.launchSubscriptionPurchaseFlow(activity, "vip_month", 7, listener, "");
        assertTrue(helper.handleActivityResult(7, Activity.RESULT_OK, purchaseResult(VIP_MONTH, sign(keys, VIP_MONTH))));
        // -1003 is the response the helper gives here for a refused signature, and no purchase is
        // passed on.
        assertEquals(-1003, purchased[0].getResponse());
        assertNull(purchase[0]);

        // A test's own key: a signature made with another key is refused, its own one passes.
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        helper = setUpWithFakeService(publicKey, new ArrayList<>(), new ArrayList<>());
        KeyPair other = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        helper.launchSubscriptionPurchaseFlow(activity, "vip_month", 7, listener, "");
        // Request code 8 does not match the launch, so the result is not handled and the listener
        // is not called.
        assertFalse(helper.handleActivityResult(8, Activity.RESULT_OK, purchaseResult(VIP_MONTH, sign(other, VIP_MONTH))));
        // The matching code is handled, but the signature comes from another key and is refused.
        assertTrue(helper.handleActivityResult(7, Activity.RESULT_OK, purchaseResult(VIP_MONTH, sign(other, VIP_MONTH))));
        assertEquals(-1003, purchased[0].getResponse());
        assertNull(purchase[0]);

        helper.launchSubscriptionPurchaseFlow(activity, "vip_month", 7, listener, "");
        // Signed with the key the helper holds: success, with SKU and order id read from the JSON.
        assertTrue(helper.handleActivityResult(7, Activity.RESULT_OK, purchaseResult(VIP_MONTH, sign(keys, VIP_MONTH))));
        assertTrue(purchased[0].isSuccess());
        assertEquals("vip_month", purchase[0].getSku());
        assertEquals("GPA.1", purchase[0].getOrderId());

        // Play's own failures come through with their response code (7 = already owned).
        helper.launchSubscriptionPurchaseFlow(activity, "vip_month", 7, listener, "");
        // Only a response code, with no purchase data; the helper passes 7 through as the result's
        // response.
        Intent owned = new Intent().putExtra("RESPONSE_CODE", 7);
        assertTrue(helper.handleActivityResult(7, Activity.RESULT_OK, owned));
        assertEquals(7, purchased[0].getResponse());
    }

    @Test
    public void inventoryKeepsOnlyPurchasesWhoseSignatureVerifies() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String vipYear = "{\"orderId\":\"GPA.2\",\"productId\":\"vip_year\",\"purchaseToken\":\"t2\"}";
        IabHelper helper = setUpWithFakeService(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()),
                new ArrayList<>(Arrays.asList(VIP_MONTH, vipYear)),
                new ArrayList<>(Arrays.asList("bm90IGEgc2lnbmF0dXJl", sign(keys, vipYear))));
        final Inventory[] inventory = new Inventory[1];
        // The query completes off the test thread, so the loop below sleeps and idles the main
        // looper, up to 200 rounds of 10 ms, until the listener stores an inventory.
        helper.queryInventoryAsync((result, inv) -> inventory[0] = inv, Arrays.asList("remove_ads"));
        for (int i = 0; i < 200 && inventory[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Not null means the query finished within the polling limit.
        assertNotNull(inventory[0]);
        assertFalse(inventory[0].hasPurchase("vip_month"));
        assertTrue(inventory[0].hasPurchase("vip_year"));
    }

    private IabHelper setUpWithFakeService(String key, ArrayList<String> owned, ArrayList<String> signatures) {
        // The shadow answers bindService for this action and package with the test's service,
        // wrapped under the given component.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "Billing"), new FakeBillingService(owned, signatures));
        IabHelper helper = new IabHelper(app, key);
        // The setup result arrives on the main looper, so it is idled before the result is
        // checked.
        helper.startSetup(result -> setup[0] = result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setup[0].isSuccess());
        return helper;
    }

    /**
     * Extras of a purchase result: response 0 plus the purchase data and its signature.
     */
    private static Intent purchaseResult(String data, String signature) {
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    /**
     * SHA1withRSA over the UTF-8 bytes, Base64-encoded; the accepted cases show the helper
     * verifies signatures in this form.
     */
    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** A billing service of the test's own, answering in this process. */
    private class FakeBillingService extends IInAppBillingService.Stub {
        /**
         * Returned as-is for subscription queries; the caller owns and fills them.
         */
        private final ArrayList<String> owned;
        private final ArrayList<String> signatures;

        FakeBillingService(ArrayList<String> owned, ArrayList<String> signatures) {
            this.owned = owned;
            this.signatures = signatures;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Billing is reported as supported for every API version and type, so setup succeeds.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle b = new Bundle();
            // No product details are ever returned.
            b.putStringArrayList("DETAILS_LIST", new ArrayList<>());
            return b;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle b = new Bundle();
            // An immutable PendingIntent over an empty intent; the test delivers results directly
            // through handleActivityResult.
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return b;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                                String type, String developerPayload) {
            // Replacing SKUs gives the same buy intent as a plain purchase of the new SKU.
            return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle b = new Bundle();
            // Only "subs" queries return the owned lists; other types get empty lists. No
            // continuation token is set, so a query is answered in one page.
            boolean subs = "subs".equals(type);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", subs ? owned : new ArrayList<>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", subs ? signatures : new ArrayList<>());
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Consuming always reports success.
            return 0;
        }
    }
}
