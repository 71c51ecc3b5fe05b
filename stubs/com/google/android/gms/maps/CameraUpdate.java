// Stand-in for Google Play services maps (not served here): a change of camera position, made by
// CameraUpdateFactory and held in field a as the wrapper the map delegate takes.
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change extends IObjectWrapper {
        CameraPosition apply(CameraPosition from);
    }

    public final IObjectWrapper a;

    public CameraUpdate(IObjectWrapper change) {
        this.a = change;
    }
}
