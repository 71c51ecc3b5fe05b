// Stand-in for Google Play services maps (not served here): the map's side of the maps service,
// which GoogleMap holds as its field a.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MapStyleOptions;

public interface IGoogleMapDelegate {

    CameraPosition getCameraPosition() throws RemoteException;

    /** Moves the camera by the wrapped camera change. */
    void F(IObjectWrapper cameraUpdate) throws RemoteException;

    /** Animates the camera by the wrapped camera change. */
    void A0(IObjectWrapper cameraUpdate) throws RemoteException;

    /** Sets the map style; false when it could not be applied. */
    boolean I(MapStyleOptions style) throws RemoteException;
}
