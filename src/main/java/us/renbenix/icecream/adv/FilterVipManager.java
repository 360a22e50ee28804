/*
 * Keeps two booleans in a private preferences file, one per subscription SKU; either one being
 * true makes the user a VIP. Purchases set them through payMonthVip and payYearVip, and
 * updateVipAction overwrites both from an inventory. needPay combines the effect table's VIP flag
 * with this state to decide whether a filter is locked.
 */
package us.renbenix.icecream.adv;

import android.content.Context;
import android.content.SharedPreferences;

import us.renbenix.effecttable.EffectTable;
import us.renbenix.pay.googlepay.Inventory;

/**
 * The user's VIP state for paid filters: a month or a year subscription, stored on the device,
 * set on purchase and brought in line with Google Play's inventory on each start.
 */
public class FilterVipManager {
    private static final String PREF_NAME = "filter_vip";
    /**
     * The SKU strings are also the preference keys, so renaming a SKU leaves the flag stored under
     * the old name unread.
     */
    private static final String SKU_MONTH = "vip_month";
    private static final String SKU_YEAR = "vip_year";

    /**
     * Play's inventory lists the subscriptions that are active now, so every inventory that
     * arrives updates the VIP state (it also ends a lapsed one).
     */
    public static boolean isUpdateVip() {
        return true;
    }

    public static void updateVipAction(Inventory inventory, Context context) {
        // Both flags are written whether or not the SKU is present. For example, a user who holds
        // only the year plan ends with month false and year true.
        payMonthVip(context, inventory.hasPurchase(SKU_MONTH));
        payYearVip(context, inventory.hasPurchase(SKU_YEAR));
    }

    public static boolean isFilterVip(Context context) {
        SharedPreferences pref = getPref(context);
        return pref.getBoolean(SKU_MONTH, false) || pref.getBoolean(SKU_YEAR, false);
    }

    /**
     * True for a paid (VIP) filter while the user is not a VIP.
     */
    public static boolean needPay(Context context, String key) {
        return EffectTable.isVipFilter(key) && !isFilterVip(context);
    }

    public static void payMonthVip(Context context, boolean vip) {
        getPref(context).edit().putBoolean(SKU_MONTH, vip).apply();
    }

    public static void payYearVip(Context context, boolean vip) {
        getPref(context).edit().putBoolean(SKU_YEAR, vip).apply();
    }

    private static SharedPreferences getPref(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
