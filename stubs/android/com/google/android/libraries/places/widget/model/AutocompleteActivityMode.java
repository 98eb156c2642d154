/*
 * Stand-in for the Places SDK's AutocompleteActivityMode (the SDK is not served here): how the search screen shows.
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}
