/*
 * Part of the stand-in for the Google Maps library, which no registry here serves. It renders no
 * map: it keeps what the app hands it (markers, map type, camera, listener) in public fields.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    /**
     * Works before any map is ready, where the Maps factory throws until the library is
     * initialized.
     */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
