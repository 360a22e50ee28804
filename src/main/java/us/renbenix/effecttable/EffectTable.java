/*
 * Declares the built-in effect catalogue in code: each category with its LUT items, the paid
 * categories, and the NORMAL item meaning no filter. getEffectCategoryMap builds new category and
 * item objects on each call, but NORMAL is shared. It reads TinyPref for the new badge, so
 * TinyPref.init must have run first.
 */
package us.renbenix.effecttable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.icecream.R;

/**
 * The app's built-in effects: the categories and their items, the original picture (NORMAL) and
 * which categories are paid.
 */
public final class EffectTable {

    /**
     * Strength given to every built-in filter. NORMAL gets 0 instead.
     */
    private static final int DEF_EFFECT_STRENGTH = 70;
    private static final String KEY_CATEGORY_NEW = "KEY_EFFECT_CATEGORY_NEW_";

    /**
     * No filter: the picture as taken.
     */
    public static final EffectItem NORMAL = new EffectItem("normal", "normal", R.string.effect_normal,
            R.drawable.shape_effect_default, null, true, 0, PGEffectManager.DEF_SOFTEN_STRENGTH);

    /**
     * Only the "foodz" pack is paid.
     */
    private static final Set<String> VIP_CATEGORIES = new HashSet<>(Collections.singletonList("foodz"));

    private EffectTable() {
    }

    public static boolean isVipFilter(String categoryKey) {
        return VIP_CATEGORIES.contains(categoryKey);
    }

    /**
     * The categories in strip order, keyed by category key (for PGEffectManager.init). A category
     * marked new stays new until the user has opened it (TinyPref "KEY_EFFECT_CATEGORY_NEW_" + key).
     */
    public static Map<String, EffectCategory> getEffectCategoryMap() {
        // LinkedHashMap keeps insertion order, which becomes the strip order.
        Map<String, EffectCategory> map = new LinkedHashMap<>();
        put(map, "normal", R.string.effect_category_normal, false, NORMAL);
        put(map, "vsco", R.string.effect_category_vsco, false,
                item("vsco1", "vsco", R.string.effect_vsco1, true),
                item("vsco2", "vsco", R.string.effect_vsco2, true),
                item("vsco3", "vsco", R.string.effect_vsco3, true));
        put(map, "foodz", R.string.effect_category_foodz, false,
                item("foodz_bq1", "foodz", R.string.effect_foodz_bq1, true),
                item("foodz_ch1", "foodz", R.string.effect_foodz_ch1, true));
        put(map, "las", R.string.effect_category_las, true,
                item("las_007", "las", R.string.effect_las_007, false));
        return map;
    }

    private static EffectItem item(String key, String packageKey, int nameRes, boolean liveSupport) {
        // The asset path follows the key: for example, key vsco1 loads lut/vsco1.png.
        return new EffectItem(key, packageKey, nameRes, R.drawable.shape_effect_default, "lut/" + key + ".png",
                liveSupport, DEF_EFFECT_STRENGTH, PGEffectManager.DEF_SOFTEN_STRENGTH);
    }

    private static void put(Map<String, EffectCategory> map, String key, int nameRes, boolean isNew, EffectItem... items) {
        // Arrays.asList is fixed-size, so a category's item list cannot grow or shrink.
        List<EffectItem> list = Arrays.asList(items);
        // The stored flag defaults to true, so a category coded as new stays new until false is
        // stored under its key. A category coded as not new never reads TinyPref.
        boolean stillNew = isNew && TinyPref.getInstance().getBoolean(KEY_CATEGORY_NEW + key, true);
        map.put(key, new EffectCategory(key, R.drawable.shape_effect_category, nameRes, list, null, stillNew));
    }
}
