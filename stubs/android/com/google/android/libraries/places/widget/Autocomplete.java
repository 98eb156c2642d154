/*
 * Stand-in for the Places SDK's Autocomplete (the SDK is not served here): builds the intent that opens the search
 * screen (AutocompleteActivity) and reads the Place or the Status it answers.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public class Autocomplete {

    static final String EXTRA_ID = "place_id", EXTRA_NAME = "place_name", EXTRA_LAT = "place_lat",
            EXTRA_LNG = "place_lng", EXTRA_STATUS = "status";

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.hasExtra(EXTRA_LAT)
                ? new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0)) : null;
        return new Place(intent.getStringExtra(EXTRA_ID), intent.getStringExtra(EXTRA_NAME), latLng);
    }

    public static Status getStatusFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_STATUS);
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            if (!Places.isInitialized()) throw new IllegalStateException("Places must be initialized first.");
            // Of the requested fields only LAT_LNG changes the answer, and the mode is passed on
            // but the screen never reads it; the SDK fills every requested field into the Place it
            // returns.
            return new Intent(context, AutocompleteActivity.class)
                    .putExtra("mode", mode.name())
                    .putExtra("with_lat_lng", fields.contains(Place.Field.LAT_LNG));
        }
    }
}
