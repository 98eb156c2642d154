// Stands in for Play services maps' CameraUpdateFactory (see SupportMapFragment).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }

    /** Centres on the bounds, at the largest whole zoom whose world (256 px tiles) fits them in width x height less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double lngSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude);
        double latSpan = Math.max(1e-9, bounds.northeast.latitude - bounds.southwest.latitude);
        double zoomX = Math.log(Math.max(1, width - 2 * padding) * 360.0 / 256 / lngSpan) / Math.log(2);
        double zoomY = Math.log(Math.max(1, height - 2 * padding) * 170.0 / 256 / latSpan) / Math.log(2);
        float zoom = (float) Math.max(2, Math.min(21, Math.floor(Math.min(zoomX, zoomY))));
        return new CameraUpdate(new CameraPosition(bounds.getCenter(), zoom));
    }
}
