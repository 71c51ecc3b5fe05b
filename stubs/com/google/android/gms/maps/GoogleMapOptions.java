// Stand-in for Google Play services maps (not served here): the options a map fragment starts
// with; they travel in the fragment's arguments under "MapOptions". Nothing is drawn, so they are
// only carried.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleMapOptions implements Parcelable {

    /** Map type (1 = normal); -1 when unset. */
    public int d = -1;
    public Boolean g; // tilt gestures
    public Boolean h; // compass
    public Boolean i; // scroll gestures
    public Boolean j; // rotate gestures
    public Boolean k; // zoom gestures
    public Boolean l; // zoom controls
    public Boolean m; // lite mode
    public Boolean n; // map toolbar
    public Boolean s; // ambient mode

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(d);
        for (Boolean value : new Boolean[] {g, h, i, j, k, l, m, n, s}) {
            dest.writeValue(value);
        }
    }

    public static final Creator<GoogleMapOptions> CREATOR = new Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel source) {
            GoogleMapOptions options = new GoogleMapOptions();
            options.d = source.readInt();
            options.g = (Boolean) source.readValue(null);
            options.h = (Boolean) source.readValue(null);
            options.i = (Boolean) source.readValue(null);
            options.j = (Boolean) source.readValue(null);
            options.k = (Boolean) source.readValue(null);
            options.l = (Boolean) source.readValue(null);
            options.m = (Boolean) source.readValue(null);
            options.n = (Boolean) source.readValue(null);
            options.s = (Boolean) source.readValue(null);
            return options;
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };
}
