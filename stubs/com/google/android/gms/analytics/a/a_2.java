// Stand-in for Google Analytics' ecommerce.Product (com.google.android.gms.analytics.ecommerce, obfuscated a.a_2):
// a small working replacement written from this project's callers.
package com.google.android.gms.analytics.a;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    public final Map<String, String> fields = new HashMap<String, String>();

    /** setName */
    public a_2 a(String name) {
        fields.put("nm", name);
        return this;
    }

    /** setPrice */
    public a_2 a(double price) {
        fields.put("pr", Double.toString(price));
        return this;
    }
}
