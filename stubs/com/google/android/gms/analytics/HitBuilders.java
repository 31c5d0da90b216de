// Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics): holds the two builders below,
// small working replacements written from this project's callers.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    // Stand-in for Google Analytics' HitBuilders.EventBuilder (com.google.android.gms.analytics):
    // a small working replacement written from this project's callers. Builds the hit under Analytics' parameter names.
    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    // Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder (com.google.android.gms.analytics):
    // a small working replacement written from this project's callers. Builds the hit under Analytics' parameter names.
    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();
        private int products;

        public ScreenViewBuilder() {
            hit.put("&t", "screenview");
        }

        public ScreenViewBuilder addProduct(Product product) {
            products++;
            for (Map.Entry<String, String> field : product.fields.entrySet()) {
                hit.put("&pr" + products + field.getKey(), field.getValue());
            }
            return this;
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            hit.putAll(action.fields);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
