// Stand-in for Google Play In-app Billing v3 (the IabHelper sample classes this project keeps in utils.billing): a
// small working replacement written from this project's callers. See IabHelper for what it answers.
package net.solmerix.android.gwenty.utils.billing;

import org.json.JSONObject;

/** An owned purchase. Only IabHelper's test path makes one. */
public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final String orderId;
    private final String signature;
    private final String originalJson;

    Purchase(String sku, String developerPayload, String orderId, String signature, long purchaseTime) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.orderId = orderId;
        this.signature = signature;
        // The JSON is built here from the fields, with the order id as the purchase token; the
        // sample's Purchase instead reads its fields from the JSON the store returns.
        originalJson = "{\"orderId\":" + JSONObject.quote(orderId) + ",\"productId\":" + JSONObject.quote(sku)
                + ",\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":0,\"developerPayload\":"
                + JSONObject.quote(developerPayload) + ",\"purchaseToken\":" + JSONObject.quote(orderId) + "}";
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
