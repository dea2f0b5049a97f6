// Stand-in for Google Analytics (not served).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        /**
         * Unlike the library's EventBuilder, this adds no hit type: the map holds only the
         * category and the action.
         */
        public EventBuilder(String category, String action) {
            params.put("&ec", category);
            params.put("&ea", action);
        }

        public Map<String, String> build() {
            return params;
        }
    }
}
