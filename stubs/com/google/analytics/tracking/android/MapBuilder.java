// Stand-in for Google Analytics v3's com.google.analytics.tracking.android.MapBuilder (no served
// package): builds the field map of one hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> mFields = new HashMap<String, String>();

    /**
     * Plain keys here; the real builder uses its Fields keys, such as "&t" and "&ec".
     */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.set("hitType", "event");
        builder.set("category", category);
        builder.set("action", action);
        builder.set("label", label);
        builder.set("value", value != null ? value.toString() : null);
        return builder;
    }

    public MapBuilder set(String field, String value) {
        mFields.put(field, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(mFields);
    }
}
