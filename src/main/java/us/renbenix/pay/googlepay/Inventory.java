/*
 * Collects purchases and SKU details in two maps keyed by SKU, so a lookup by product id needs no
 * search.
 */
package us.renbenix.pay.googlepay;

import java.util.HashMap;
import java.util.Map;

/**
 * What the user owns (purchases by SKU) and the store details of the SKUs that were asked for.
 */
public class Inventory {
    private final Map<String, SkuDetails> mSkuMap = new HashMap<>();
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public Map<String, Purchase> getPurchaseMap() {
        // Returns the live map, not a copy, so changes through it show in the inventory.
        return mPurchaseMap;
    }

    public void addPurchase(Purchase purchase) {
        // A second purchase with the same SKU replaces the first.
        mPurchaseMap.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails details) {
        mSkuMap.put(details.getSku(), details);
    }
}
