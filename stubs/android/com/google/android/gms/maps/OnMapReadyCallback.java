// Stands in for Play services maps' OnMapReadyCallback (the maps need the Play services app, which a Robolectric device lacks).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
