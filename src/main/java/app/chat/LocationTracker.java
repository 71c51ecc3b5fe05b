/*
 * Collects device locations and sends each new fix to the server. startListening first asks the
 * fused provider for its last location when Play services are available. If coarse location
 * permission is held, it seeds from the network provider's last known fix and registers for
 * network updates. Network fixes go through updateLocation, which stores the fix and sends it only
 * when latitude or longitude changed.
 */
package app.chat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.widget.n1_2;

import app.request.LocalDeviceLocationRequest;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.location.zzbi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.util.Objects;

import timber.log.Timber;

public final class LocationTracker {

    public static LocationTracker instance;
    public Location lastLocation;
    /**
     * Set only after the permission check passes, so a call made without permission lets a later
     * call try again. Once true, startListening returns at once.
     */
    public boolean listening = false;

    public final void startListening(final Context context) {
        if (this.listening) {
            return;
        }
        Timber.v("Listening to device location...");
        // With Play services available, the fused provider's last location is tried first.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            Api<Api.ApiOptions.NoOptions> api = LocationServices.API;
            // A SecurityException from the last-location request is only logged, and the network
            // path still runs.
            FusedLocationProviderClient locationClient = new zzbi(context);
            try {
                locationClient.getLastLocation().addOnSuccessListener(new com.applovin.impl.sdk.nativeAd.e_2(this, 15));
            } catch (SecurityException e) {
                Timber.e(e);
            }
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Built before the permission check. Only onLocationChanged acts, and it ignores null
        // fixes.
        LocationListener locationListener = new LocationListener() {
            @Override
            public final void onLocationChanged(Location location) {
                if (location != null) {
                    final LocationTracker outer = LocationTracker.this;
                    outer.updateLocation(location);
                }
            }

            @Override
            public final void onProviderDisabled(String provider) {
                Timber.i("Location provider %s is disabled", provider);
            }

            @Override
            public final void onProviderEnabled(String provider) {
                Timber.i("Location provider %s is enabled", provider);
            }

            @Override
            public final void onStatusChanged(String provider, int status, Bundle bundle) {
                Timber.v("Location provider %s status changed: %d", provider, status);
            }
        };
        // Without coarse location permission nothing is registered.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            Timber.e(new IllegalStateException("No location permission while we did expect it here"));
            return;
        }
        // Set even when locationManager is null or the network provider is missing, so later calls
        // will not try to register again.
        this.listening = true;
        if (locationManager != null) {
            // The cached fix goes through updateLocation, so it is sent at once if it differs from
            // lastLocation.
            Location lastKnownLocation = locationManager.getLastKnownLocation("network");
            if (lastKnownLocation != null) {
                Timber.v("Last known location found");
                updateLocation(lastKnownLocation);
            }
            Timber.v("Available location providers: %s", locationManager.getAllProviders());
            if (!locationManager.getAllProviders().contains("network")) {
                n1_2.p("Location Listener: Requested Network Provider doesn't exist.");
                return;
            }
            // Zero interval and zero distance request every update. The listener runs on the
            // calling thread's Looper.
            locationManager.requestLocationUpdates("network", 0L, 0.0f, locationListener);
        }
    }

    /**
     * A fix is kept and sent only if there is no earlier fix or its latitude or longitude differs.
     */
    public final void updateLocation(Location location) {
        Location previous = this.lastLocation;
        // Boxed doubles are compared exactly. For example, a fix at 52.1/4.3 after another at
        // 52.1/4.3 is dropped, even if it comes from another provider.
        if (previous == null || !Objects.equals(location.getLatitude(), previous.getLatitude()) || !Objects.equals(location.getLongitude(), previous.getLongitude())) {
            this.lastLocation = location;
            Timber.i("Set new %s location: %s", location.getProvider(), location);
            sendLastLocation();
        }
    }

    /**
     * Sends the latitude, longitude and provider of lastLocation. Nothing is sent before any fix
     * is stored.
     */
    public final void sendLastLocation() {
        Location location = this.lastLocation;
        if (location != null) {
            String provider = location.getProvider();
            // Fixes whose provider is named server are still kept as lastLocation by
            // updateLocation, but they are not sent.
            if ("server".equals(provider)) {
                return;
            }
            LocalDeviceLocationRequest locationRequest = new LocalDeviceLocationRequest();
            locationRequest.latitude = location.getLatitude();
            locationRequest.longitude = location.getLongitude();
            locationRequest.provider = location.getProvider();
            locationRequest.send();
        }
    }
}
