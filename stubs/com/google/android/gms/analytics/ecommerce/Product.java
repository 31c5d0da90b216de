// Stand-in for Google Analytics' ecommerce.Product (com.google.android.gms.analytics.ecommerce):
// a small working replacement written from this project's callers.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    public final Map<String, String> fields = new HashMap<String, String>();

    public Product setName(String name) {
        fields.put("nm", name);
        return this;
    }

    public Product setPrice(double price) {
        fields.put("pr", Double.toString(price));
        return this;
    }
}
