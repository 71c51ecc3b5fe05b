// Stand-in for Google Play services maps (not served here; a renderer): a map whose delegate (field
// a) keeps its camera position and style; nothing is drawn.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class GoogleMap {

    public final IGoogleMapDelegate a;

    GoogleMap(IGoogleMapDelegate delegate) {
        this.a = delegate;
    }

    public CameraPosition getCameraPosition() {
        try {
            return a.getCameraPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
