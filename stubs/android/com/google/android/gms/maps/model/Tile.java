// Stands in for Play services maps' Tile (see maps.SupportMapFragment): one encoded tile picture, as android-maps-utils makes them.
package com.google.android.gms.maps.model;

public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
