// Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder (com.google.android.gms.analytics, obfuscated n):
// a small working replacement written from this project's callers. Builds the hit under Analytics' parameter names.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.a.a_2;
import com.google.android.gms.analytics.a.b;

import java.util.HashMap;
import java.util.Map;

public class n {
    private final Map<String, String> hit = new HashMap<String, String>();
    private int products;

    public n() {
        hit.put("&t", "screenview");
    }

    /** addProduct */
    public n a(a_2 product) {
        products++;
        for (Map.Entry<String, String> field : product.fields.entrySet()) {
            hit.put("&pr" + products + field.getKey(), field.getValue());
        }
        return this;
    }

    /** setProductAction */
    public n a(b action) {
        hit.putAll(action.fields);
        return this;
    }

    /** build */
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
