// Stand-in for Google Play services maps (not served here): builds camera updates.
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static final ICameraUpdateFactoryDelegate a = () -> (CameraUpdate.Change) from ->
            new CameraPosition(from.target, from.zoom - 1.0f, from.tilt, from.bearing);

    private CameraUpdateFactory() {
    }

    public static CameraUpdate a(LatLng latLng, float zoom) {
        return newLatLngZoom(latLng, zoom);
    }

    /**
     * Unlike the real factory, this needs no maps initialization and accepts a null latLng without
     * throwing.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((CameraUpdate.Change) from -> new CameraPosition(latLng, zoom, from.tilt, from.bearing));
    }
}
