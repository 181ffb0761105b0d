package com.bralerix.event.app;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's event reporter. There is no analytics backend: events go to the log. */
public final class EventReporter {
    private EventReporter() {
    }

    public static class Extra {
        private final Map<String, String> values = new LinkedHashMap<>();

        public Extra put(String key, String value) {
            values.put(key, value);
            return this;
        }

        /** A snapshot of the pairs put so far. */
        public Map<String, String> build() {
            return new LinkedHashMap<>(values);
        }
    }

    public static Extra newExtra() {
        return new Extra();
    }

    public static void report(Context context, String category, String action, String type, Extra extra) {
        Log.i("EventReporter", category + "_" + action + "_" + type + " " + extra.values);
    }
}
