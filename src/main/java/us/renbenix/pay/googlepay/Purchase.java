/*
 * Parses a purchase's JSON once, in the constructor, into immutable fields; the item type and
 * signature come from the caller, not the JSON.
 */
package us.renbenix.pay.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as Google Play reports it: the signed JSON purchase data and its signature.
 */
public class Purchase {
    private final String mItemType;
    private final String mOrderId;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;
    private final String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        // Malformed JSON throws JSONException here, so no Purchase is built from it.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mItemType = itemType;
        // optString returns an empty string for a missing key, so these fields are never null.
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        // Prefers "token" and falls back to "purchaseToken" when the JSON has no "token", e.g.
        // {"purchaseToken":"t"} yields "t".
        mToken = o.optString("token", o.optString("purchaseToken"));
        // Stored as given, still base64, not decoded.
        mSignature = signature;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getSignature() {
        return mSignature;
    }
}
