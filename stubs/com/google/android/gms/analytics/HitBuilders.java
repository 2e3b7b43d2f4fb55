/*
 * Builds hits as plain maps under readable names, not the library's parameter keys or hit type.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builders: each builds the plain map of what it was given.
 */
public final class HitBuilders {

    private HitBuilders() {
    }

    public static final class EventBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public EventBuilder(String category, String action) {
            mHit.put("category", category);
            mHit.put("action", action);
        }

        public EventBuilder setLabel(String label) {
            mHit.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            mHit.put("value", String.valueOf(value));
            return this;
        }

        public EventBuilder setCampaignParamsFromUrl(String utmParams) {
            // Stores the URL whole; the library parses its campaign parameters.
            mHit.put("campaign", utmParams);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }

    public static final class ExceptionBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public ExceptionBuilder setDescription(String description) {
            mHit.put("description", description);
            return this;
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            mHit.put("fatal", String.valueOf(fatal));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }

    public static final class ScreenViewBuilder {

        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
