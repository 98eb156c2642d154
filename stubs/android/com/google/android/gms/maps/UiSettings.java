// Stands in for Play services maps' UiSettings (see SupportMapFragment): keeps the switches the app sets.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * The rotate and tilt switches are kept but have no getters here, unlike the real UiSettings.
     */
    private boolean myLocationButtonEnabled = true, compassEnabled = true, rotateGesturesEnabled = true, tiltGesturesEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
