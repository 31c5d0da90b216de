// Stand-in for Google Analytics' HitBuilders.EventBuilder (com.google.android.gms.analytics, obfuscated k):
// a small working replacement written from this project's callers. Builds the hit under Analytics' parameter names.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class k {
    private final Map<String, String> hit = new HashMap<String, String>();

    public k() {
        hit.put("&t", "event");
    }

    /** setCategory */
    public k a(String category) {
        hit.put("&ec", category);
        return this;
    }

    /** setAction */
    public k b(String action) {
        hit.put("&ea", action);
        return this;
    }

    /** setLabel */
    public k c(String label) {
        hit.put("&el", label);
        return this;
    }

    /** setValue */
    public k a(long value) {
        hit.put("&ev", Long.toString(value));
        return this;
    }

    /** build */
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
