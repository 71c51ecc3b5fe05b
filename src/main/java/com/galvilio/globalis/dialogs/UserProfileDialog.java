/*
 * Shows another user's profile in a dialog. newInstance stores the user identifier in the
 * arguments and onCreate reads it back. onViewCreated embeds a map fragment, shows the identifier
 * and starts loading the full profile from ProfileRepository. bindProfile fills the views from a
 * loaded profile and stores the user's location in userLocation. zoomToUserLocation reads that
 * shared field and moves the camera only once it is set, and both map paths find the map fragment
 * by its "mapFragment" tag.
 */
package com.galvilio.globalis.dialogs;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.chat.UserCredentials;

import profile.ProfileRepository;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import geo.GeoInfo;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import user.UserProfile;

import java.util.Objects;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.MissingResourceException;

import map.ProfileMapFragment;


import callback.CallbackListener;

import nl.overv.vreemden.R;


import base.BaseDialogFragment;
import dialog.MapReadyCallback;

import timber.log.Timber;

public class UserProfileDialog extends BaseDialogFragment {

    private static final int ZERO = 0;

    /**
     * The identifier is kept in the argument bundle under "userIdentifier", so it survives the
     * fragment being recreated. onCreate reads it back under the same key.
     */
    public static UserProfileDialog newInstance(String userIdentifier) {
        Bundle args = new Bundle();
        args.putString("userIdentifier", userIdentifier);
        UserProfileDialog fragment = new UserProfileDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public String userIdentifier;
    /**
     * Set by bindProfile from the loaded profile. It is null before that or when the profile has
     * no location, and zoomToUserLocation skips the camera move while it is null.
     */
    public Location userLocation;

    @BindView(R.id.avatarImage)
    ImageView avatarImage;
    @BindView(R.id.ageText)
    TextView ageText;
    @BindView(R.id.genderText)
    TextView genderText;
    @BindView(R.id.distanceText)
    TextView distanceText;
    @BindView(R.id.locationFlag)
    ImageView locationFlag;
    @BindView(R.id.locationText)
    TextView locationText;
    @BindView(R.id.locationHelpText)
    TextView locationHelpText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.userIdentifierText)
    TextView userIdentifierText;

    /**
     * Cancelable is always set on the fragment, but on the dialog only when getDialog returns one
     * at this point.
     */
    public UserProfileDialog() {
        setCancelable(true);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Throws a NullPointerException when the fragment was created without newInstance, because
        // there is then no argument bundle to read.
        Objects.requireNonNull(args);
        userIdentifier = args.getString("userIdentifier");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_profile_dialog, container, false);
        // Fills the @BindView fields from the inflated layout, so they are set before
        // onViewCreated uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup toolbar
        toolbar.setNavigationOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 4));

        // Show map
        final FragmentManager fm = getChildFragmentManager();
        SupportMapFragment mapFragment =
            (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        // A map fragment already held by the child fragment manager, such as one restored after
        // recreation, is reused so a second map is not added.
        if (mapFragment == null) {
            mapFragment = new ProfileMapFragment();
            GoogleMapOptions options = new GoogleMapOptions();
            options.m = Boolean.TRUE;
            Boolean disabled = Boolean.FALSE;
            options.n = disabled;
            options.d = 1;
            options.h = disabled;
            options.l = disabled;
            options.i = disabled;
            options.k = disabled;
            options.g = disabled;
            options.j = disabled;
            options.s = disabled;
            Bundle bundle = new Bundle();
            bundle.putParcelable("MapOptions", options);
            mapFragment.setArguments(bundle);

            final FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.mapFragmentContainer, mapFragment, "mapFragment");
            fragmentTransaction.commit();
            // Runs the add immediately, so the fragment is attached when getMapAsync is called
            // below and when bindProfile looks it up by tag.
            fm.executePendingTransactions();
        }
        mapFragment.getMapAsync(new MapReadyCallback(this, 0));
        // On a fresh dialog, bindProfile has not yet stored a location, so this zoom does nothing
        // until a location is set.
        mapFragment.getMapAsync(googleMap -> zoomToUserLocation(UserProfileDialog.this, googleMap));

        // Indicate remote user id
        String userId = this.userIdentifier;
        // Stops here if the bundle had no identifier, so no profile load is started for null.
        Objects.requireNonNull(userId);
        userIdentifierText.setText(getString(R.string.user_id, userId));

        // Fetch full profile
        ProfileRepository.get(userId).load(
            new CallbackListener(2, this, fm)
        );
    }

    /**
     * Fills the views from a loaded profile. A null or empty name shows as anonymous and a null
     * age shows as unknown. The avatar is only requested for a non-empty URL; otherwise the
     * current image is kept.
     * A dialog closed before the load completes is left as it is.
     */
    public static void bindProfile(FragmentManager fm, UserProfileDialog dialog, UserProfile profile) {
        if (!dialog.isAdded()) return;
        String name = profile.name;
        if(name == null || name.isEmpty()) {
            name = dialog.getString(R.string.anonymous);
        }
        dialog.toolbar.setTitle(name);

        byte gender = profile.gender;
        String genderString = UserProfile.genderLabel(gender);
        dialog.genderText.setText(genderString);

        Integer age = profile.getAge();
        dialog.ageText.setText((age != null) ? String.valueOf(age) : dialog.getString(R.string.unknown));

        String imageUrl = profile.avatarUrl;
        if(imageUrl != null && !imageUrl.isEmpty()) {
            // circleCrop makes the avatar round, and the cross-fade blends it over the image shown
            // before.
            final RequestOptions requestOptions = new RequestOptions()
                .circleCrop();

            Glide.with(dialog)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(dialog.avatarImage);
        }

        GeoInfo geoInfo = profile.geo;
        // profile.geoInfo and the user's own geoInfo are dereferenced unconditionally and must
        // be non-null. Only their locations may be null.
        Location userLocation = geoInfo.location;
        // Stored on the dialog so that map callbacks running after this method returns can read
        // it.
        dialog.userLocation = userLocation;
        Location ownLocation = UserCredentials.profile.geo.location;
        Float distance = null;

        // Determine and show remote user distance and location
        if(ownLocation != null && userLocation != null) {
            // distanceTo returns metres, so dividing by 1000 gives kilometres. For example, 2500 m
            // becomes 2.5, which is below 3, so the "close" text is shown.
            distance = ownLocation.distanceTo(userLocation) / 1000f;
        }
        // distance stays null when either location is missing, which leads to the unknown text.
        if(distance != null && distance >= ZERO) {
            if(distance >= 3f) {
                final Locale locale = Locale.getDefault();
                String isoCountryCode;

                try {
                    isoCountryCode = locale.getISO3Country();
                } catch(MissingResourceException e) {
                    // Thrown when no three-letter country code is available
                    Timber.e(e);
                    isoCountryCode = null;
                }
                // Miles are used only when the default locale's three-letter country code equals
                // that of Locale.US. A missing code falls back to kilometres.
                final boolean useMetric = (isoCountryCode == null) ||
                    !Locale.US.getISO3Country().equalsIgnoreCase(isoCountryCode);

                String distanceText;
                if(useMetric) {
                    // Math.round rounds to the nearest whole unit; for example, 12.4 km is shown
                    // as 12.
                    distanceText = String.format(dialog.getString(R.string.profile_distance_km), Math.round(distance));
                } else {
                    // Kilometres are converted at 0.62137 miles each before rounding; for example,
                    // 12.4 km gives 7.705 and is shown as 8.
                    distanceText = String.format(dialog.getString(R.string.profile_distance_mi), Math.round((float) (distance * 0.62137)));
                }
                dialog.distanceText.setText(distanceText);
            } else {
                dialog.distanceText.setText(R.string.profile_distance_close);
            }
        } else {
            dialog.distanceText.setText(R.string.unknown);
        }
        // Without a country code, the two texts become INVISIBLE and keep their layout space,
        // while the flag is cleared and set to GONE.
        if(geoInfo.countryCode != null) {
            dialog.locationText.setText(geoInfo.getDisplayName());
            dialog.locationText.setVisibility(View.VISIBLE);
            dialog.locationHelpText.setVisibility(View.VISIBLE);

            ImageView flagView = dialog.locationFlag;
            InputStream flagStream = null;
            try {
                // The code is lowercased with Locale.US, so the asset name does not depend on the
                // device language; for example, "DE" opens flags/de.png.
                flagStream = dialog.getResources().getAssets().open("flags/" + geoInfo.countryCode.toLowerCase(Locale.US) + ".png");
                Drawable drawable = Drawable.createFromStream(flagStream, null);
                flagView.setImageDrawable(drawable);
                flagStream.close();
                flagView.setVisibility(View.VISIBLE);
            } catch(IOException e) {
                flagView.setVisibility(View.GONE);
                Timber.e(e);
            }
        } else {
            dialog.locationText.setVisibility(View.INVISIBLE);
            dialog.locationHelpText.setVisibility(View.INVISIBLE);
            dialog.locationFlag.setImageDrawable(null);
            dialog.locationFlag.setVisibility(View.GONE);
        }

        final SupportMapFragment mapFragment =
            (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        // Uses the same tag as onViewCreated. If no fragment is found, no map callback is
        // registered.
        if(mapFragment != null) {
            mapFragment.getMapAsync(new MapReadyCallback(dialog, 1));
        }
    }

    /**
     * Moves the camera to the stored location at zoom level 8, and does nothing while userLocation
     * is null.
     */
    public static void zoomToUserLocation(UserProfileDialog dialog, GoogleMap googleMap) {
        if(null != dialog.userLocation) {
            LatLng latLng = new LatLng(dialog.userLocation.getLatitude(), dialog.userLocation.getLongitude());
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 8);
            try {
                // The checked RemoteException from the map call is rethrown as the unchecked
                // RuntimeRemoteException.
                googleMap.a.F(cameraUpdate.a);
            } catch(RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }
}
