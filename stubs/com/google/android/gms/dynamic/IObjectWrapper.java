// Stand-in for Google Play services dynamic (not served here): a value handed to the maps service
// in a wrapper; here the only values are camera changes (see CameraUpdate).
package com.google.android.gms.dynamic;

public interface IObjectWrapper {
}
