/*
 * Stand-in for the Places SDK's AutocompleteActivity (the SDK is not served here): a plain screen that takes a place
 * name, looks it up with android.location.Geocoder and answers RESULT_OK with the Place (name and coordinates), or
 * RESULT_ERROR with a Status when nothing is found.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    private Geocoder geocoder;
    private EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geocoder = new Geocoder(this);
        query = new EditText(this);
        query.setId(android.R.id.edit);
        query.setHint("Search a place");
        Button search = new Button(this);
        search.setId(android.R.id.button1);
        search.setText("Search");
        search.setOnClickListener(v -> search(query.getText().toString().trim()));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(query);
        layout.addView(search);
        setContentView(layout);
    }

    /**
     * Only the first geocoder match is used, with no list of suggestions, and a geocoder failure
     * ends the screen with RESULT_ERROR like an empty result.
     */
    private void search(String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> answer(name, addresses));
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(() -> answer(name, new ArrayList<>()));
                }
            });
        } else {
            new Thread(() -> {
                List<Address> addresses;
                try {
                    addresses = geocoder.getFromLocationName(name, 1);
                } catch (Exception e) {
                    addresses = new ArrayList<>();
                }
                List<Address> found = addresses;
                runOnUiThread(() -> answer(name, found));
            }).start();
        }
    }

    private void answer(String name, List<Address> addresses) {
        Intent data = new Intent();
        if (name.isEmpty() || addresses == null || addresses.isEmpty() || !addresses.get(0).hasLatitude()) {
            data.putExtra(Autocomplete.EXTRA_STATUS, new Status(CommonStatusCodes.ERROR, "No place found for \"" + name + "\""));
            setResult(RESULT_ERROR, data);
        } else {
            Address address = addresses.get(0);
            String placeName = address.getLocality() != null ? address.getLocality() : name;
            // The id is the coordinates joined by a comma, such as "12.5,77.6", not a place ID of
            // the kind the SDK returns; the name is the locality, or the typed text when the
            // address has none.
            data.putExtra(Autocomplete.EXTRA_ID, address.getLatitude() + "," + address.getLongitude());
            data.putExtra(Autocomplete.EXTRA_NAME, placeName);
            if (getIntent().getBooleanExtra("with_lat_lng", true)) {
                data.putExtra(Autocomplete.EXTRA_LAT, address.getLatitude());
                data.putExtra(Autocomplete.EXTRA_LNG, address.getLongitude());
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
