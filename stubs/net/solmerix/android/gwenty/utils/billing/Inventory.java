// Stand-in for Google Play In-app Billing v3 (the IabHelper sample classes this project keeps in utils.billing): a
// small working replacement written from this project's callers. See IabHelper for what it answers.
package net.solmerix.android.gwenty.utils.billing;

import java.util.HashMap;
import java.util.Map;

/** The listings of the products asked about and the purchases owned. */
public class Inventory {
    final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    /** The owned purchase of this product, null when not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
