package dialog;

import com.galvilio.globalis.dialogs.UserProfileDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Centres a profile dialog's map on the user once the map is ready; kind 0 when the map is
 * first shown, kind 1 once the profile (and so the location) has loaded.
 */
public final class MapReadyCallback implements OnMapReadyCallback {

    private final UserProfileDialog dialog;
    private final int kind;

    public MapReadyCallback(UserProfileDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Maps calls onMapReady on the main thread, so the dialog can be touched here.
        UserProfileDialog.zoomToUserLocation(dialog, googleMap);
    }
}
