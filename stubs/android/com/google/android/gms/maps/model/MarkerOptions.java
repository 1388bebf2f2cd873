/*
 * Part of the stand-in for the Google Maps library, which no registry here serves. It renders no
 * map: it keeps what the app hands it (markers, map type, camera, listener) in public fields.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public BitmapDescriptor icon;
    public LatLng position;
    public String title;
    public String snippet;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Accepts null, where Maps throws IllegalArgumentException for a null position.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
