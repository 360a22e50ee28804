/*
 * Checks the filter VIP gate kept by FilterVipManager. It covers whether a filter category still
 * needs payment, and how the month and year payment flags and a purchase inventory combine into
 * the VIP state. Every assertion assumes the user starts as non-VIP. Each test changes that state
 * only through FilterVipManager's static calls.
 */
package us.renbenix.icecream.adv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.pay.googlepay.Inventory;
import us.renbenix.pay.googlepay.Purchase;

@RunWith(RobolectricTestRunner.class)
public class FilterVipManagerTest {
    // A paid category ("foodz") and a free one of EffectTable.
    private static final String VIP_FILTER = "foodz";
    private static final String FREE_FILTER = "normal";

    /**
     * Robolectric's test application is the context passed to every FilterVipManager call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void paidFilterNeedsPayUntilVip() {
        // Before any payment the user is not VIP, so the paid category needs payment and the free
        // one does not.
        assertFalse(FilterVipManager.isFilterVip(context));
        assertTrue(FilterVipManager.needPay(context, VIP_FILTER));
        assertFalse(FilterVipManager.needPay(context, FREE_FILTER));

        // Paying the month subscription alone is enough to lift the gate for the paid category.
        FilterVipManager.payMonthVip(context, true);
        assertTrue(FilterVipManager.isFilterVip(context));
        assertFalse(FilterVipManager.needPay(context, VIP_FILTER));
    }

    @Test
    public void monthAndYearStateFollowPaymentsAndTheInventory() throws Exception {
        // Month and year are tracked apart: clearing year while month is still paid keeps VIP, and
        // clearing both ends it.
        FilterVipManager.payYearVip(context, true);
        FilterVipManager.payMonthVip(context, true);
        FilterVipManager.payYearVip(context, false);
        assertTrue(FilterVipManager.isFilterVip(context));
        FilterVipManager.payMonthVip(context, false);
        assertFalse(FilterVipManager.isFilterVip(context));

        // An inventory with one "subs" purchase for the "vip_year" product brings VIP back after
        // both payment flags were cleared.
        Inventory inventory = new Inventory();
        inventory.addPurchase(new Purchase("subs", "{\"productId\":\"vip_year\"}", "sig"));
        // isUpdateVip takes no context and reports true here, so an inventory refresh is due.
        assertTrue(FilterVipManager.isUpdateVip());
        FilterVipManager.updateVipAction(inventory, context);
        assertTrue(FilterVipManager.isFilterVip(context));

        // A subscription no longer in the inventory has lapsed.
        FilterVipManager.updateVipAction(new Inventory(), context);
        assertFalse(FilterVipManager.isFilterVip(context));
    }
}
