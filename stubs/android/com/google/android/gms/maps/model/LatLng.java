/*
 * Part of the stand-in for the Google Maps library, which no registry here serves. It renders no
 * map: it keeps what the app hands it (markers, map type, camera, listener) in public fields.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Stores the values as given, where Maps clamps latitude to ±90 and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
