// Stand-in for Google Play services maps (not served here; a renderer): one map's state in the maps
// service, its camera position and style; nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import org.json.JSONArray;
import org.json.JSONException;

final class MapDelegate implements IGoogleMapDelegate {

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0.0, 0.0), MIN_ZOOM);
    private MapStyleOptions mapStyle;

    @Override
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    @Override
    public void F(IObjectWrapper cameraUpdate) {
        CameraPosition next = ((CameraUpdate.Change) cameraUpdate).apply(cameraPosition);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
    }

    /** Nothing is drawn, so the animation ends at once at its target. */
    @Override
    public void A0(IObjectWrapper cameraUpdate) {
        F(cameraUpdate);
    }

    /** Returns false, keeping the style unset, when the style is not a JSON array of rules. */
    @Override
    public boolean I(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                this.mapStyle = null;
                return false;
            }
        }
        this.mapStyle = style;
        return true;
    }
}
