/*
 * Runs VipPayManager on a Robolectric activity where no billing service can be bound. Start must
 * report billing unavailable, and a payment asked for before setup ends must report start, then
 * fail with 101. No VIP state may result. The manager goes through onCreate, onStart and finally
 * onStop, in that order.
 */
package us.renbenix.pay.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.icecream.adv.FilterVipManager;
import us.renbenix.pay.PGPayApi;
import us.renbenix.pay.googlepay.Inventory;
import us.renbenix.pay.googlepay.Purchase;

@RunWith(RobolectricTestRunner.class)
public class VipPayManagerTest {

    @Test
    public void withoutBillingServiceStartEndsInBillingUnavailableAndPendingPayFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Callback names in call order, from both the init and the pay callbacks.
        final List<String> events = new ArrayList<>();
        VipPayManager manager = new VipPayManager();
        manager.onCreate(activity);
        manager.onStart(new PGPayApi.PGGooglePayInitCallback() {
            @Override
            public void initInventory(Inventory inventory) {
                events.add("inventory");
            }

            @Override
            public void billingUnavailable() {
                events.add("billingUnavailable");
            }
        });
        // A purchase asked for while setup is pending waits for it, and fails with it.
        manager.changeSubscription();
        // Both fail methods log the same text, so "fail 101" alone does not show which one was
        // called.
        manager.pay("vip_month", new PGPayApi.PGGooglePayCallback() {
            public void googlePayStart() {
                events.add("start");
            }

            public void googlePayEnd() {
                events.add("end");
            }

            public void googlePayFail(int errorCode) {
                events.add("fail " + errorCode);
            }

            public void fail(int errorCode) {
                events.add("fail " + errorCode);
            }

            public void success(String buyCode, String extraData, Purchase purchase, String receiptData) {
                events.add("success");
            }
        });
        // Drains the main looper so the setup result and the waiting payment are both delivered.
        shadowOf(Looper.getMainLooper()).idle();

        // Order matters: the payment starts, setup then reports no billing, and only after that
        // does the waiting payment fail.
        assertEquals("[start, billingUnavailable, fail 101]", events.toString());
        // No billing service was bound.
        assertFalse(manager.isBind());
        // The failed setup leaves the activity without VIP filters.
        assertFalse(FilterVipManager.isFilterVip(activity));
        manager.onStop();
    }
}
