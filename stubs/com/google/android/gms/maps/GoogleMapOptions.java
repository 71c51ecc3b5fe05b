// Stand-in for Google Play services maps (not served here): the options a map fragment starts
// with; they travel in the fragment's arguments under "MapOptions".
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleMapOptions implements Parcelable {

    private final Bundle values;

    public GoogleMapOptions() {
        this(new Bundle());
    }

    private GoogleMapOptions(Bundle values) {
        this.values = values;
    }

    private GoogleMapOptions put(String key, boolean value) {
        values.putBoolean(key, value);
        return this;
    }

    public GoogleMapOptions mapType(int mapType) {
        values.putInt("mapType", mapType);
        return this;
    }

    public int getMapType() {
        return values.getInt("mapType", -1);
    }

    public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
        return put("zOrderOnTop", zOrderOnTop);
    }

    public GoogleMapOptions useViewLifecycleInFragment(boolean use) {
        return put("useViewLifecycleInFragment", use);
    }

    public GoogleMapOptions liteMode(boolean enabled) {
        return put("liteMode", enabled);
    }

    public GoogleMapOptions mapToolbarEnabled(boolean enabled) {
        return put("mapToolbarEnabled", enabled);
    }

    public GoogleMapOptions ambientEnabled(boolean enabled) {
        return put("ambientEnabled", enabled);
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return put("compassEnabled", enabled);
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        return put("zoomControlsEnabled", enabled);
    }

    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) {
        return put("scrollGesturesEnabled", enabled);
    }

    public GoogleMapOptions scrollGesturesEnabledDuringRotateOrZoom(boolean enabled) {
        return put("scrollGesturesEnabledDuringRotateOrZoom", enabled);
    }

    public GoogleMapOptions zoomGesturesEnabled(boolean enabled) {
        return put("zoomGesturesEnabled", enabled);
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        return put("tiltGesturesEnabled", enabled);
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        return put("rotateGesturesEnabled", enabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Creator<GoogleMapOptions> CREATOR = new Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel source) {
            return new GoogleMapOptions(source.readBundle(GoogleMapOptions.class.getClassLoader()));
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };
}
