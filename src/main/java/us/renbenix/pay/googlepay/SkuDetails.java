/*
 * Keeps just the productId from a SKU's JSON; a missing id gives an empty string, not null.
 */
package us.renbenix.pay.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store details of one SKU as Google Play returns them in JSON; the app reads only its product id.
 */
public class SkuDetails {
    private final String mSku;

    public SkuDetails(String json) throws JSONException {
        mSku = new JSONObject(json).optString("productId");
    }

    public String getSku() {
        return mSku;
    }
}
