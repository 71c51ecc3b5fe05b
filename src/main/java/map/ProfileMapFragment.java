package map;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The small map on a user's profile, set up from the options in its arguments.
 */
public class ProfileMapFragment extends SupportMapFragment {
}
