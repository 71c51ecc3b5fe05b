/*
 * Shows the discover search screen: a Google map behind a status line, a spinner, a partner
 * profile card and a footer ad, all driven by EventBus events that arrive on the main thread while
 * the fragment is started. onCreateView binds the views and hands this fragment to the child map
 * fragment, and onMapReady stores the map and styles it; until map is set, every camera step is
 * skipped. The static helpers resetToLoading, showSearchingStatus and updateProfile take the
 * fragment as an argument and switch it between the loading state and a profile view that centres
 * the map on the partner. onDiscoverStop turns a stop status into a toast or a dialog. The user's
 * own location is read from UserCredentials.profile each time it is needed.
 */
package com.galvilio.globalis.discover;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.n1_2;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.galvilio.globalis.discover.dialogs.DiscoverBlockedDialog;

import app.chat.ChatManager;
import app.chat.UserCredentials;
import app.callbacks2.DialogActionClickListener;
import events.DiscoverSearchConnectEvent;
import events.DiscoverSearchPartnerUpdateEvent;
import events.DiscoverStopEvent;
import geo.GeoInfo;
import app.misc.SearchCancelListener;
import app.misc.SearchDismissListener;
import app.conversation.ChatInfo;
import user.UserProfile;
import services.AdProvider;
import profile.ProfileRepository;
import app.toast.StyledToast;

import java.util.Objects;

import java.io.InputStream;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;

import nl.overv.vreemden.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Implements OnMapReadyCallback so the GoogleMap arrives in onMapReady.
 */
public class SearchFragment extends Fragment implements OnMapReadyCallback {

    @BindView(R.id.ageText)
    TextView ageText;
    @BindView(R.id.card)
    View card;
    @BindView(R.id.distanceText)
    TextView distanceText;
    /**
     * While onStart has detached the ad, its tag holds the former parent; otherwise the tag is
     * null.
     */
    @BindView(R.id.adView)
    AdView footerAdView;
    @BindView(R.id.genderText)
    TextView genderText;
    @BindView(R.id.locationFlag)
    ImageView locationFlag;
    @BindView(R.id.locationHelpText)
    TextView locationHelpText;
    @BindView(R.id.locationText)
    TextView locationText;
    @BindView(R.id.profileLayout)
    LinearLayout profileLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.statusText)
    TextView statusText;
    /**
     * Null until onMapReady; moveCameraToLocation and updateProfile check it before each camera
     * move, so calls made earlier leave the camera where it is.
     */
    public GoogleMap map;

    /**
     * Does nothing until onMapReady has set map or when the user's own location is null.
     * Otherwise it centres on that location at zoom 8. Map IPC failures are rethrown unchecked.
     */
    public final void moveCameraToLocation() {
        if (this.map == null) {
            return;
        }
        // Read from the shared profile on every call, so a location that appears after the map is
        // ready is picked up by the next resetToLoading.
        Location location = UserCredentials.profile.geo.location;
        if (location != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.a(new LatLng(location.getLatitude(), location.getLongitude()), 8.0f);
            GoogleMap googleMap = this.map;
            try {
                googleMap.a.F(cameraUpdate.a);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.discover_search_fragment, container, false);
        // Binding has to happen before any event handler or static helper touches the view fields.
        ButterKnife.bind(this, view);
        // The map lives in a child fragment of this layout, so the child fragment manager is
        // asked, not the activity's.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (supportMapFragment != null) {
            supportMapFragment.l(this);
        } else {
            // Without the map fragment the rest of the screen still works, since every camera step
            // checks map for null first.
            n1_2.p("Map fragment is not available");
        }
        return view;
    }

    /**
     * Sets the action bar subtitle from the current chat session, the video string when its type
     * is 1 and the text string for any other type, then shows the connecting status. Throws
     * NullPointerException if the fragment is detached, the activity has no action bar or
     * ChatManager has no session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoverSearchConnectChatEvent(DiscoverSearchConnectEvent event) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        Objects.requireNonNull(appCompatActivity);
        ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        ChatInfo chatInfo = ChatManager.getInstance().session;
        Objects.requireNonNull(chatInfo);
        supportActionBar.setSubtitle(chatInfo.type == 1 ? R.string.chat_video : R.string.chat_text);
        this.statusText.setText(R.string.status_loading_connect_session);
    }

    /**
     * Loads the partner's profile from ProfileRepository by partnerId; the load callback wraps
     * this fragment and the loaded profile in a runnable and runs it directly inside the callback
     * rather than posting it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoverSearchPartnerUpdateEvent(DiscoverSearchPartnerUpdateEvent event) {
        ProfileRepository.get(event.partnerId).load(profile -> new com.applovin.impl.adview.r_2(23, this, profile).run());
    }

    /**
     * Chooses the reaction by status flags: 101 shows a short info toast, 1 a cancelable report
     * warning dialog, 102 with block info the blocked dialog, and any other value, or 102 without
     * block info, the generic dialog. A null status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoverStop(DiscoverStopEvent event) {
        BlockStatus blockStatus = event.status;
        if (blockStatus == null) {
            return;
        }
        byte flags = blockStatus.flags;
        if (flags == 101) {
            // The toast is skipped when the fragment is detached, whereas the dialog branches
            // below throw on a null context.
            if (getContext() != null) {
                new StyledToast(Toast.LENGTH_SHORT, R.style.Toast_Info, getContext(), getString(R.string.alert_stream_timeout)).showToast();
            }
        } else if (flags == 1) {
            String message = getString(R.string.search_dialog_report_warn);
            Context context = getContext();
            Objects.requireNonNull(context);
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setMessage(message);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new SearchCancelListener());
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.acknowledge), new DialogActionClickListener(3));
            dialog.show();
        } else {
            if (flags == 102) {
                DiscoverBlockedDialog blockedDialog;
                BlockStatus.BlockInfo blockInfo = blockStatus.info;
                // Block info carries the expiry, identifier and reason handed to
                // DiscoverBlockedDialog; without it the code falls through to the generic dialog
                // below.
                if (blockInfo != null) {
                    Date expiresAt = blockInfo.expiresAt;
                    String identifier = blockInfo.identifier;
                    String reason = blockInfo.reason;
                    blockedDialog = new DiscoverBlockedDialog();
                    blockedDialog.expiration = expiresAt;
                    blockedDialog.reason = reason;
                    blockedDialog.identifier = identifier;
                    blockedDialog.listener = new com.applovin.impl.sdk.nativeAd.e_2(this, 12);
                    // Shown through the child fragment manager, and the return skips the generic
                    // dialog.
                    blockedDialog.show(getChildFragmentManager());
                    return;
                }
            }
            String message = getString(R.string.search_dialog_unknown);
            Context context = getContext();
            Objects.requireNonNull(context);
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setMessage(message);
            dialog.setCancelable(true);
            // Unlike the report warning, this dialog listens for dismissal, which fires on cancel
            // as well as after the button.
            dialog.setOnDismissListener(new SearchDismissListener(this));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.goback), new DialogActionClickListener(2));
            dialog.show();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // When isWindowOpen is false the ad is restored and loaded; when it is true the ad view is
        // taken out of the layout.
        if (!UserCredentials.isWindowOpen()) {
            // A non-null tag means an earlier onStart detached the ad; it is put back into that
            // parent unless it is already there, and the tag is cleared.
            if (this.footerAdView.getTag() != null && ((ViewGroup) this.footerAdView.getTag()).indexOfChild(this.footerAdView) == -1) {
                ((ViewGroup) this.footerAdView.getTag()).addView(this.footerAdView);
                this.footerAdView.setTag(null);
            }
            AdView adView = this.footerAdView;
            Context context = getContext();
            Objects.requireNonNull(context);
            // The shared ad request is built on first use and reused by every later load.
            if (AdProvider.request == null) {
                AdProvider.init(context);
            }
            adView.loadAd(AdProvider.request);
            return;
        }
        // The parent is kept in the tag so the branch above can restore the ad in the same place.
        // If the ad is already detached, getParent is null and the tag from the earlier detach is
        // left as it is.
        if (this.footerAdView != null && this.footerAdView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) this.footerAdView.getParent();
            viewGroup.removeView(this.footerAdView);
            this.footerAdView.setTag(viewGroup);
        }
    }

    @Override
    public final void onStop() {
        // Unregistering before super.onStop stops events from reaching a fragment that is
        // stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // map must be set before moveCameraToLocation, which returns at once while it is null.
        this.map = googleMap;
        moveCameraToLocation();
        // The undefined and off night modes both get the silver style.
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Context context = getContext();
        Objects.requireNonNull(context);
        MapStyleOptions styleOptions;
        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            styleOptions = MapStyleOptions.x0(context, R.raw.mapstyle_dark);
        }
        else {
            styleOptions = MapStyleOptions.x0(context, R.raw.mapstyle_silver);
        }

        try {
            googleMap.a.I(styleOptions);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Only swaps the status text; the visibility of the spinner and status is left as
     * resetToLoading set it.
     */
    public static void showSearchingStatus(SearchFragment fragment) {
        fragment.statusText.setText(R.string.status_searching);
    }

    /**
     * Returns the screen to the loading state: app name as title, no subtitle, loading status with
     * the spinner, profile card hidden and camera back on the user's own location. Throws
     * NullPointerException when detached or when the activity has no action bar.
     */
    public static void resetToLoading(SearchFragment fragment) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) fragment.getActivity();
        Objects.requireNonNull(appCompatActivity);
        ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setTitle(R.string.app_name);
        AppCompatActivity appCompatActivity2 = (AppCompatActivity) fragment.getActivity();
        Objects.requireNonNull(appCompatActivity2);
        ActionBar supportActionBar2 = appCompatActivity2.getSupportActionBar();
        Objects.requireNonNull(supportActionBar2);
        supportActionBar2.setSubtitle(null);
        fragment.statusText.setText(R.string.status_loading);
        fragment.profileLayout.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.statusText.setVisibility(View.VISIBLE);
        fragment.moveCameraToLocation();
    }

    /**
     * Returns early when the fragment is detached. distance is the distance in km from the user's
     * own location to the partner, and stays null if either location is missing.
     */
    public static void updateProfile(SearchFragment fragment, UserProfile userProfile) {
        if (fragment.getContext() == null) {
            return;
        }
        // userProfile and its geo must be non-null; only the location and countryCode inside geo
        // may be missing.
        GeoInfo geo = userProfile.geo;
        Locale locale;
        String iso3Country = null;
        Float distance = null;
        if (geo.location != null) {
            Location location = UserCredentials.profile.geo.location;
            if (location != null) {
                // distanceTo gives metres, so dividing by 1000 gives km: 12,345 m becomes 12.345
                // km.
                distance = Float.valueOf(location.distanceTo(geo.location) / 1000.0f);
            }
            double latitude = geo.location.getLatitude();
            double longitude = geo.location.getLongitude();
            if (fragment.map != null) {
                // Zoom in further the closer the partner is (within 300 km).
                float zoomOffset;
                // Worked values: 0 km gives offset 4 and zoom 9; 150 km gives (150 * 4) / 300 = 2
                // and zoom 7; 300 km or more, or an unknown distance, gives offset 0 and zoom 5.
                if (distance != null && distance.floatValue() < 300.0f) {
                    zoomOffset = ((300.0f - distance.floatValue()) * 4.0f) / 300.0f;
                } else {
                    zoomOffset = 0.0f;
                }
                CameraUpdate cameraUpdate = CameraUpdateFactory.a(new LatLng(latitude, longitude), zoomOffset + 5.0f);
                GoogleMap googleMap = fragment.map;
                try {
                    googleMap.a.A0(cameraUpdate.a);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
        } else {
            // Without a partner location, the camera update is built from the factory delegate's
            // no-argument call and applied to the map the same way as above.
            if (fragment.map != null) {
                CameraUpdate cameraUpdate;
                try {
                    ICameraUpdateFactoryDelegate delegate = CameraUpdateFactory.a;
                    Preconditions.l(delegate, "CameraUpdateFactory is not initialized");
                    IObjectWrapper wrapper = delegate.Y();
                    cameraUpdate = new CameraUpdate(wrapper);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                GoogleMap googleMap = fragment.map;
                try {
                    googleMap.a.A0(cameraUpdate.a);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
        }

        fragment.genderText.setText(UserProfile.genderLabel(userProfile.gender));
        Integer age = userProfile.getAge();

        // A null age shows the same unknown string that the distance row uses.
        if (age != null) {
            // Formatted with the default locale so the digits follow the user's locale.
            fragment.ageText.setText(String.format(Locale.getDefault(), "%d", age));
        } else {
            fragment.ageText.setText(R.string.profile_gender_unknown);
        }

        // The spinner and status are swapped for the profile.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.statusText.setVisibility(View.GONE);
        fragment.profileLayout.setVisibility(View.VISIBLE);

        // Under 3 km the row shows the close string instead of a number; 2.5 km shows the close
        // string and 3.0 km shows 3 km.
        if (distance != null) {
            if (distance.floatValue() >= 3.0f) {
                locale = Locale.getDefault();
                try {
                    // getISO3Country can throw MissingResourceException. Then iso3Country stays null and
                    // the distance shows in km.
                    iso3Country = locale.getISO3Country();
                } catch (MissingResourceException e) {
                    Timber.e(e);
                }
                // Miles are used only when the default locale's ISO3 country equals that of
                // Locale.US; any other country, or a failed lookup, keeps km.
                boolean usesMiles = iso3Country != null && iso3Country.equalsIgnoreCase(Locale.US.getISO3Country());
                if (usesMiles) {
                    // 0.62137 miles per km: 10 km becomes 6.2137 mi and is shown rounded as 6.
                    distance = Float.valueOf((float) (((double) distance.floatValue()) * 0.62137d));
                    fragment.distanceText.setText(String.format(fragment.getString(R.string.profile_distance_mi), new Object[]{Integer.valueOf(Math.round(distance.floatValue()))}));
                } else {
                    fragment.distanceText.setText(String.format(fragment.getString(R.string.profile_distance_km), new Object[]{Integer.valueOf(Math.round(distance.floatValue()))}));
                }
            } else {
                fragment.distanceText.setText(R.string.profile_distance_close);
            }
        } else {
            // Either location missing leaves distance null, which shows the unknown string.
            fragment.distanceText.setText(R.string.profile_gender_unknown);
        }

        // The country name, help text and flag are shown only when a country code exists.
        if (geo.countryCode != null) {
            fragment.locationText.setText(geo.getDisplayName());
            fragment.locationText.setVisibility(View.VISIBLE);
            fragment.locationHelpText.setVisibility(View.VISIBLE);
            ImageView imageView = fragment.locationFlag;
            String countryCode = geo.countryCode;
            try {
                Context activity = fragment.getActivity();
                Objects.requireNonNull(activity);
                // The flag is read from assets by lowercased code, so DE loads flags/de.png;
                // Locale.US keeps the lowercasing the same under any default locale.
                InputStream flagStream = activity.getAssets().open("flags/" + countryCode.toLowerCase(Locale.US) + ".png");
                Drawable flag = Drawable.createFromStream(flagStream, null);
                imageView.setImageDrawable(flag);
                flagStream.close();
                imageView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any failure, such as a missing asset or a null activity, hides only the flag;
                // the text rows stay visible.
                imageView.setVisibility(View.GONE);
                Timber.e(e);
            }
        } else {
            // INVISIBLE keeps the text rows' space in the layout, while the flag is GONE.
            fragment.locationText.setVisibility(View.INVISIBLE);
            fragment.locationHelpText.setVisibility(View.INVISIBLE);
            // The drawable is cleared so a flag from an earlier partner does not remain behind the
            // hidden view.
            fragment.locationFlag.setImageDrawable(null);
            fragment.locationFlag.setVisibility(View.GONE);
        }

    }
}
