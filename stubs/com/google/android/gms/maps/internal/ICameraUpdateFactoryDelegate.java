// Stand-in for Google Play services maps (not served here): the maps service's maker of camera
// changes, which CameraUpdateFactory holds as its field a.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ICameraUpdateFactoryDelegate {

    /** A camera change that zooms out by one level. */
    IObjectWrapper Y() throws RemoteException;
}
