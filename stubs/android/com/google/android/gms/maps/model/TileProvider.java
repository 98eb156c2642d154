// Stands in for Play services maps' TileProvider (see maps.SupportMapFragment); android-maps-utils' heat map implements it.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
