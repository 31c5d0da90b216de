// Stand-in for Google Analytics' ecommerce.ProductAction (com.google.android.gms.analytics.ecommerce, obfuscated
// a.b): a small working replacement written from this project's callers.
package com.google.android.gms.analytics.a;

import java.util.HashMap;
import java.util.Map;

public class b {
    public final Map<String, String> fields = new HashMap<String, String>();

    public b(String action) {
        fields.put("&pa", action);
    }

    /** setTransactionId */
    public b a(String transactionId) {
        fields.put("&ti", transactionId);
        return this;
    }
}
