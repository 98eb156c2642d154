/*
 * Stand-in for the Places SDK's Places (the SDK is not served here): remembers that the client was set up with a key,
 * which Autocomplete.IntentBuilder requires as the SDK does.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public class Places {

    private static String apiKey;

    public static void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("API key must not be empty");
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
