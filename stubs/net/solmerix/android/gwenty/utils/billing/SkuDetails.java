// Stand-in for Google Play In-app Billing v3 (the IabHelper sample classes this project keeps in utils.billing): a
// small working replacement written from this project's callers. See IabHelper for what it answers.
package net.solmerix.android.gwenty.utils.billing;

/** A product's store listing. */
public class SkuDetails {
    private final String sku;
    private final String title;
    private final String description;
    private final String price;

    /**
     * The fields are set directly; the sample's SkuDetails parses them from the store's JSON
     * listing.
     */
    SkuDetails(String sku, String title, String description, String price) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
