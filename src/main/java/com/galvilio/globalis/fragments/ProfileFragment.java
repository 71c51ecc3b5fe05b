/*
 * Lets the user edit their name, gender and date of birth, log in by several methods or log out,
 * and then save the profile. ButterKnife binds the views in onCreateView. Each onStart refills
 * them from UserCredentials.profile and registers for EventBus updates, and onStop undoes the
 * registration. Gender and date of birth are picked in dialogs that are built once and then
 * reused; they write the fields gender and selectedDob, which continueButtonClick checks before it
 * resolves an optional location and calls profile.save. On success the attached host's
 * onProfileComplete runs, and server rejections become field errors through showProfileError.
 */
package com.galvilio.globalis.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.task.ResultTask;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.login.a0_2;
import com.facebook.login.n_2;
import com.facebook.login.p_2;
import com.facebook.login.s_2;
import com.facebook.login.u_2;
import com.facebook.login.v_2;
import com.facebook.login.y_2;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.FormatStyle;
import app.chat.UserCredentials;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.galvilio.globalis.activities.ProfileActivity;
import com.galvilio.globalis.activities.SetupActivity;
import com.galvilio.globalis.dialogs.EditAvatarDialog;
import com.galvilio.globalis.dialogs.OtherLoginDialog;
import com.galvilio.globalis.misc.exceptions.InternalServerException;

import events.LocalUserUpdateEvent;

import geo.LocationLookup;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import login.LoginLauncher;
import login.FacebookLoginHelper;

import nl.overv.vreemden.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.threeten.bp.chrono.IsoChronology;

import app.chat.LocationTracker;
import session.Session;

import timber.log.Timber;

import app.toast.StyledToast;

import user.UserProfile;

import w3.q_2;

/**
 * A fragment where the user edits their profile.
 * <p>
 * Callbacks may be implemented on the attached context.
 */
public class ProfileFragment extends Fragment {
    /**
     * No-op host kept until onAttach binds a SetupActivity or ProfileActivity, so host is never
     * null and onProfileComplete can be called even when the context is neither.
     */
    public static final ProfileCallback EMPTY_CALLBACK = fragment -> {
    };

    @BindView(R.id.facebookLoginButton)
    Button facebookLoginButton;
    @BindView(R.id.emailLoginButton)
    Button emailLoginButton;
    @BindView(R.id.deviceLogOutButton)
    Button deviceLogOutButton;
    @BindView(R.id.nameInputEdit)
    TextInputLayout nameInputEdit;
    @BindView(R.id.nameInputEditText)
    TextInputEditText nameInputEditText;
    @BindView(R.id.genderInputEdit)
    TextInputLayout genderInputEdit;
    @BindView(R.id.genderInputEditText)
    TextInputEditText genderInputEditText;
    @BindView(R.id.dobInputEdit)
    TextInputLayout dobInputEdit;
    @BindView(R.id.dobInputEditText)
    TextInputEditText dobInputEditText;
    @BindView(R.id.locationInputEdit)
    TextInputLayout locationInputEdit;
    @BindView(R.id.locationInputEditText)
    TextInputEditText locationInputEditText;
    @BindView(R.id.continueButton)
    Button continueButton;
    @BindView(R.id.avatarImageButton)
    ImageButton avatarImageButton;
    @BindView(R.id.loggedOutLayout)
    LinearLayout loggedOutLayout;
    @BindView(R.id.loggedInLayout)
    LinearLayout loggedInLayout;

    /**
     * Starts as EMPTY_CALLBACK and is replaced in onAttach when the context is one of the two
     * known activities.
     */
    public ProfileCallback host;
    /**
     * Created in onCreate and set to null in onDestroy; a login click after onDestroy fails in
     * requireNonNull.
     */
    public FacebookLoginHelper facebookLoginHelper;
    public Dialog dobDialog;
    public Dialog genderDialog;
    /**
     * Null until chosen or loaded; the gender dialog sets 1, 2 or 3, and continueButtonClick
     * treats null or 0 as missing.
     */
    public Byte gender;
    /**
     * Null means no date chosen; it is set by the date dialog's dismiss listener or by
     * updateProfileFields.
     */
    public LocalDate selectedDob;

    public final DateTimeFormatter dateFormatter;


    public ProfileFragment() {
        this.host = EMPTY_CALLBACK;
        this.gender = null;

        // A localized MEDIUM date style with a null time style formats the date only, in the ISO
        // calendar; it fills the date-of-birth field.
        DateTimeFormatterBuilder formatterBuilder = new DateTimeFormatterBuilder();
        formatterBuilder.appendLocalized(FormatStyle.MEDIUM, null);
        this.dateFormatter = formatterBuilder.toFormatter().withChronology(IsoChronology.INSTANCE);
    }

    // Begin Dialog Methods

    @OnClick
    @SuppressLint("ApplySharedPref")
    public void deviceLogoutButtonClick() {
        // Without credentials there is nothing to log out of, so a warning with an exception (for
        // its stack trace) is logged and no dialog appears.
        if (!UserCredentials.enabled) {
            Timber.w(new Exception("Missing authentication in device log out"));
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(requireContext()).create();
        dialog.setTitle(R.string.profile_logout_dialog_title);
        dialog.setMessage(getString(R.string.profile_logout_dialog_text));
        // Only the positive button logs out; the empty negative lambda just lets the dialog close.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.logout),
            (dialog1, which) -> Session.logOut(requireContext()));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog1, which) -> {
        });
        dialog.show();
    }

    @OnClick
    public void facebookLoginButtonClick() {
        FacebookLoginHelper helper = this.facebookLoginHelper;
        // Fails fast with NullPointerException if the helper was cleared in onDestroy.
        Objects.requireNonNull(helper);

        // Reuse a still valid access token instead of logging in again
        if (w3.a_2.b_2.b() != null) {
            // Reuse applies while the current time is not after currentToken.b, so an equal time
            // still counts as usable and no login screen is shown.
            w3.a_2 currentToken = w3.a_2.b_2.b();
            if (!new Date().after(currentToken.b)) {
                Timber.i("Facebook Login: Using existing non-expired access token");
                helper.handleAccessToken(w3.a_2.b_2.b().g);
                return;
            }
        }

        Timber.i("Facebook Login: Starting login procedure");
        v_2 loginManager = v_2.a();
        Fragment loginFragment = helper.fragment;
        Objects.requireNonNull(loginFragment);
        Collection<String> permissions = FacebookLoginHelper.PERMISSIONS;
        // Any permission for which v_2.a_2.a returns true aborts with FacebookException before
        // anything is logged, registered or started.
        for (String permission : permissions) {
            if (v_2.a_2.a(permission)) {
                throw new FacebookException("Cannot pass a publish or manage permission (" + permission
                    + ") to a request for read authorization");
            }
        }

        p_2 configuration = new p_2((List) permissions);
        // codeChallenge starts as configuration.c; if a0_2.a throws FacebookException the value
        // stays untransformed and the method drops from S256 to PLAIN.
        String codeChallenge = configuration.c;
        com.facebook.login.a_2 challengeMethod = com.facebook.login.a_2.S256;
        try {
            codeChallenge = a0_2.a(codeChallenge);
        } catch (FacebookException e) {
            challengeMethod = com.facebook.login.a_2.PLAIN;
        }

        n_2 loginBehavior = loginManager.a;
        Set permissionSet = kotlin.collections.CollectionsKt.toSet((Iterable) configuration.a);
        com.facebook.login.d_2 defaultAudience = loginManager.b;
        String authType = loginManager.d;
        String applicationId = q_2.b();
        // A fresh random id is made for every attempt.
        String authId = UUID.randomUUID().toString();
        y_2 targetApp = loginManager.e;
        String nonce = configuration.b;
        // Read from the same configuration.c as codeChallenge before the transform, so with S256
        // the request carries both the raw and the transformed value.
        String codeVerifier = configuration.c;
        com.facebook.login.o_2.d_2 request = new com.facebook.login.o_2.d_2(loginBehavior, permissionSet,
            defaultAudience, authType, applicationId, authId, targetApp, nonce, codeVerifier, codeChallenge,
            challengeMethod);
        // These fields are set after construction; each attempt sets request.l to null and sets m,
        // o and p to false.
        request.h = w3.a_2.b_2.c();
        request.l = null;
        request.m = false;
        request.o = false;
        request.p = false;

        FragmentActivity activity = loginFragment.getActivity();
        s_2 logger = v_2.b_2.a.a(activity);
        if (logger != null) {
            // request.o was set to false above, so the event name used here is
            // fb_mobile_login_start.
            String eventName = request.o ? "foa_mobile_login_start" : "fb_mobile_login_start";
            // Logging runs only when a logger exists and o4.a_2.b(logger) is false; any Throwable
            // while logging goes to o4.a_2.a and does not stop the login.
            if (!o4.a_2.b(logger)) {
                try {
                    Bundle eventParameters = s_2.a_2.a(request.g);
                    // A JSONException while building extras skips the "6_extras" entry, but the
                    // event is still logged with the other parameters.
                    try {
                        JSONObject extras = new JSONObject();
                        extras.put("login_behavior", request.b.toString());
                        extras.put("request_code", com.facebook.internal.d_2.c_2.Login.a());
                        extras.put("permissions", TextUtils.join(",", (Iterable) request.c));
                        extras.put("default_audience", request.d.toString());
                        extras.put("isReauthorize", request.h);
                        String facebookVersion = logger.c;
                        if (facebookVersion != null) {
                            extras.put("facebookVersion", facebookVersion);
                        }
                        y_2 loginTargetApp = request.n;
                        if (loginTargetApp != null) {
                            extras.put("target_app", loginTargetApp.b);
                        }
                        eventParameters.putString("6_extras", extras.toString());
                    } catch (JSONException ignored) {
                    }
                    logger.b.a(eventParameters, eventName);
                } catch (Throwable throwable) {
                    o4.a_2.a(logger, throwable);
                }
            }
        }

        // Register the login result callback for the login request code
        com.facebook.internal.d_2.b_2 callbackLock = com.facebook.internal.d_2.b;
        com.facebook.internal.d_2.c_2 requestCodeOffset = com.facebook.internal.d_2.c_2.Login;
        int requestCode = requestCodeOffset.a();
        u_2 loginCallback = new u_2(loginManager);
        // The map is changed under the shared lock, and an entry is added only when the Login
        // request code has none, so repeated clicks keep the first registered callback.
        synchronized (callbackLock) {
            HashMap staticCallbacks = com.facebook.internal.d_2.c;
            if (!staticCallbacks.containsKey(requestCode)) {
                staticCallbacks.put(requestCode, loginCallback);
            }
        }

        Intent intent = new Intent();
        intent.setClass(q_2.a(), FacebookActivity.class);
        intent.setAction(request.b.toString());
        Bundle requestBundle = new Bundle();
        requestBundle.putParcelable("request", request);
        intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
        boolean started = false;
        // The intent is started only if the package manager can resolve it; loginFragment then
        // receives the result in its onActivityResult under the Login request code.
        if (q_2.a().getPackageManager().resolveActivity(intent, 0) != null) {
            try {
                loginFragment.startActivityForResult(intent, requestCodeOffset.a());
                started = true;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        // If the activity could not be resolved or started, the failure is reported through v_2.b
        // with ERROR and then thrown to the click handler.
        if (!started) {
            FacebookException exception = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
            v_2.b(activity, com.facebook.login.o_2.e_2.a_2.ERROR, null, exception, false, request);
            throw exception;
        }
    }

    /**
     * Creating the LoginLauncher is the whole action; the instance is not kept.
     */
    @OnClick
    public void emailLoginButtonClick() {
        // The byte argument is passed as is; its meaning is defined by LoginLauncher.
        new LoginLauncher(this, (byte) 2);
    }

    @OnClick
    public void openGenderDialog() {
        // Without a context the fragment is detached, so the click is quietly ignored.
        if (this.getContext() == null) {
            return;
        }

        // Built only on first use; later calls just show the same dialog, so listeners are
        // attached once.
        if (this.genderDialog == null) {
            this.genderDialog = new Dialog(this.getContext());
            this.genderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.genderDialog.setContentView(R.layout.profile_gender_dialog);

            this.genderDialog.setCancelable(true);
            this.genderDialog.setCanceledOnTouchOutside(true);

            Toolbar genderDialogTopBar = this.genderDialog.findViewById(R.id.toolbar);
            genderDialogTopBar.setNavigationOnClickListener(v -> genderDialog.dismiss());

            // One listener serves all three buttons; for example, tapping the female button
            // dismisses the dialog, sets gender to 2 and shows its label. An unknown view id
            // dismisses the dialog without changing gender.
            View.OnClickListener listener = v -> {
                genderDialog.dismiss();

                byte gender;
                switch (v.getId()) {
                    case R.id.buttonGenderMale:
                        gender = 1;
                        break;
                    case R.id.buttonGenderFemale:
                        gender = 2;
                        break;
                    case R.id.buttonGenderNeutral:
                        gender = 3;
                        break;
                    default:
                        return;
                }
                this.gender = gender;
                genderInputEditText.setText(UserProfile.genderLabel(gender));
            };

            this.genderDialog.findViewById(R.id.buttonGenderMale).setOnClickListener(listener);
            this.genderDialog.findViewById(R.id.buttonGenderFemale).setOnClickListener(listener);
            this.genderDialog.findViewById(R.id.buttonGenderNeutral).setOnClickListener(listener);
        }

        // Both the click binding and the focus listener can call this, and the isShowing check
        // stops a second show.
        if (!this.genderDialog.isShowing()) {
            this.genderDialog.show();
        }
    }

    @OnClick
    public void openDoBDialog() {
        // Unlike the gender dialog, a detached fragment here throws NullPointerException instead
        // of returning.
        if (this.dobDialog == null) {
            Context context = this.getContext();
            Objects.requireNonNull(context);
            this.dobDialog = new Dialog(context);
            this.dobDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dobDialog.setContentView(R.layout.profile_dob_dialog);

            this.dobDialog.setCancelable(true);
            this.dobDialog.setCanceledOnTouchOutside(true);

            Toolbar dobDialogTopBar = this.dobDialog.findViewById(R.id.toolbar);
            dobDialogTopBar.setNavigationOnClickListener(view -> dobDialog.dismiss());

            DatePicker picker = this.dobDialog.findViewById(R.id.dobPicker);

            // The limits are computed once, when the dialog is first built, relative to that
            // moment: the earliest date is 99 years back and the latest is 16 years back. The
            // dialog is reused, so they are not recomputed on later openings.
            Calendar calendarOver99 = Calendar.getInstance();
            calendarOver99.add(Calendar.YEAR, -99);  // subtract 99 years
            picker.setMinDate(calendarOver99.getTimeInMillis());

            Calendar calendarUnder16 = Calendar.getInstance();
            calendarUnder16.add(Calendar.YEAR, -16);  // subtract 16 years
            picker.setMaxDate(calendarUnder16.getTimeInMillis());

            // Every dismissal (back, outside tap or toolbar) stores the picker's date, so opening
            // and closing the dialog without a change still sets selectedDob. DatePicker months
            // start at 0, hence +1: picker month 0 becomes January (1).
            this.dobDialog.setOnDismissListener(dialog -> {
                this.selectedDob = LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                dobInputEditText.setText(dateFormatter.format(this.selectedDob));
            });
        }

        // The picker is looked up again because the local variable from the build branch exists
        // only on the first call.
        DatePicker picker = this.dobDialog.findViewById(R.id.dobPicker);
        picker.clearAnimation();

        // Moves the picker back to the stored date, turning the 1-based month into DatePicker's
        // 0-based month; with no stored date the picker keeps its current value.
        if (this.selectedDob != null) {
            picker.updateDate(this.selectedDob.getYear(), this.selectedDob.getMonthValue() - 1, this.selectedDob.getDayOfMonth());
        }

        if (!this.dobDialog.isShowing()) {
            this.dobDialog.show();
        }
    }

    // End Dialog Methods



    // Begin UI Methods

    @OnClick
    public void onAvatarImageButtonClick() {
        // Shown with the child fragment manager, so the dialog belongs to this fragment.
        new EditAvatarDialog()
            .show(this.getChildFragmentManager());
    }

    @OnClick
    public void attemptListenToLocation() {
        // Dexter checks coarse location permission; onSameThread delivers the listener callbacks
        // on the calling thread instead of the main thread.
        Dexter.withActivity(getActivity())
            .withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            .withListener(new BasePermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    // The callback can arrive after detach, and then it does nothing.
                    if (getContext() == null) {
                        return;
                    }

                    new StyledToast(Toast.LENGTH_LONG, R.style.Toast_Info, getContext(),
                        getString(R.string.permission_location_listening)).showToast();

                    // Listening starts only after the permission is granted.
                    LocationTracker.instance.startListening(getContext());
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    // Only a permanent denial shows a toast pointing to the permission; an
                    // ordinary denial is silent.
                    if (response.isPermanentlyDenied() && getContext() != null) {
                        new StyledToast(Toast.LENGTH_LONG, R.style.Toast_Info, getContext(),
                            getString(R.string.permission_location_text)).showToast();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
                    // When detached, the request is cancelled so Dexter does not wait for a
                    // rationale answer that cannot be given.
                    if (getContext() == null) {
                        token.cancelPermissionRequest();
                        return;
                    }

                    // The request continues only through the acknowledge button; cancel ends it.
                    new AlertDialog.Builder(getContext())
                        .setTitle(R.string.permission_location)
                        .setMessage(R.string.permission_location_rationale)
                        .setNegativeButton(R.string.cancel, (d, i) -> token.cancelPermissionRequest())
                        .setPositiveButton(R.string.acknowledge, (d, i) -> token.continuePermissionRequest())
                        .show();
                }
            })
            .onSameThread()
            .check();
    }

    @OnClick
    public void continueButtonClick() {
        // Read at click time; the save runs on this same object once the location is known.
        UserProfile profile = UserCredentials.profile;

        Editable nameField = this.nameInputEditText.getText();
        // The name is trimmed; empty means no name (null) and passes. For example, "  A " trims to
        // "A", length 1, which gives the too-short error, and 31 characters give the too-long
        // error.
        String name = nameField != null ? nameField.toString().trim() : null;
        if (name != null) {
            if (name.isEmpty()) {
                name = null;
            } else if (name.length() < 2) {
                this.nameInputEdit.setError(getString(R.string.profile_name_error_short));
                return;
            } else if (name.length() > 30) {
                this.nameInputEdit.setError(getString(R.string.profile_name_error_long));
                return;
            }
        }
        // A field's old error is cleared only after its check passes, so a failing check leaves
        // later fields' errors as they were.
        this.nameInputEdit.setError(null);

        // Null or 0 means no gender was chosen or loaded.
        if (this.gender == null || this.gender == 0) {
            this.genderInputEdit.setError(this.getString(R.string.profile_gender_error));
            return;
        }
        this.genderInputEdit.setError(null);

        // A missing date shows the date-of-birth error and stops before any location lookup.
        if (this.selectedDob == null || this.selectedDob.getDayOfMonth() == 0 || this.selectedDob.getMonthValue() == 0 || this.selectedDob.getYear() == 0) {
            this.dobInputEdit.setError(this.getString(R.string.profile_dob_error));
            return;
        }
        this.dobInputEdit.setError(null);

        // Day and month fit in a byte; years from the picker's 99-year range fit in a short.
        final byte day = (byte) this.selectedDob.getDayOfMonth();
        final byte month = (byte) this.selectedDob.getMonthValue();
        final short year = (short) this.selectedDob.getYear();

        // Get location
        ResultTask<String> locationTask = new ResultTask<>();
        // When lookup is skipped the task completes at once with a null location.
        if (Session.skipLocationLookup) {
            locationTask.complete(null);
        } else {
            // Otherwise the task completes with whatever the lookup returns.
            new LocationLookup().request().thenAccept(location -> locationTask.complete(location));
        }

        // Save the profile once the location is known
        final String newName = name;
        // The save waits for the location. this.gender is read when the lambda runs, while the
        // date parts and name were captured above. Success calls the host; a failure is routed to
        // showProfileError.
        locationTask.thenAccept(location -> profile.save(newName, this.gender, day, month, year, location,
            () -> this.host.onProfileComplete(this), error -> showProfileError(this, error)));
    }

    // End UI Methods



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One helper per fragment instance, built with this fragment; onDestroy releases it.
        this.facebookLoginHelper = new FacebookLoginHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, parent, false);

        // Binding must happen before any @BindView field below is used.
        ButterKnife.bind(this, view);

        // Set drawables
        this.facebookLoginButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_facebook, 0, 0, 0);
        // Icons go on the left side only; the zeros leave the other sides empty.
        this.emailLoginButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_email, 0, 0, 0);
        this.deviceLogOutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_logout, 0, 0, 0);

        // Set texts
        this.facebookLoginButton.setText(this.getString(R.string.profile_login, this.getString(R.string.profile_login_method_facebook)));
        // Both login labels come from one format string filled with the method name.
        this.emailLoginButton.setText(this.getString(R.string.profile_login, this.getString(R.string.profile_login_method_email)));

        // In setup, location and avatar are hidden, and their hidden state also makes
        // updateLocationField and the avatar part of updateProfileFields do nothing.
        if (this.getActivity() instanceof SetupActivity) {
            this.locationInputEdit.setVisibility(View.GONE);
            this.avatarImageButton.setVisibility(View.GONE);
        } else {
            this.continueButton.setText(R.string.confirm);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Removing the key listener stops typing; focus opens the dialog, and clearing focus first
        // lets the next tap give focus again and reopen it.
        this.genderInputEditText.setKeyListener(null);
        this.genderInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.clearFocus();
                this.openGenderDialog();
            }
        });

        this.dobInputEditText.setKeyListener(null);
        this.dobInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.clearFocus();
                this.openDoBDialog();
            }
        });

        // Focus starts location listening but is not cleared, so it fires again only after focus
        // leaves and comes back.
        this.locationInputEditText.setKeyListener(null);
        this.locationInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                LocationTracker.instance.startListening(getContext());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the Login request code entry from this helper's callbackManager.a and drops the
        // references, so no callback keeps this fragment alive after destruction.
        if (this.facebookLoginHelper != null) {
            FacebookLoginHelper helper = this.facebookLoginHelper;
            if (helper.callbackManager != null) {
                v_2.a();
                com.facebook.internal.d_2 callbackManager = (com.facebook.internal.d_2) helper.callbackManager;
                if (!(callbackManager instanceof com.facebook.internal.d_2)) {
                    throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
                }
                int requestCode = com.facebook.internal.d_2.c_2.Login.a();
                callbackManager.a.remove(Integer.valueOf(requestCode));
                helper.callbackManager = null;
            }
            helper.fragment = null;
            this.facebookLoginHelper = null;
        }

        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Fields are refilled on every start, so values changed elsewhere show up after returning;
        // this happens before registering for events.
        updateProfileFields();
        updateLocationField();

        EventBus.getDefault()
            .register(this);
    }

    @Override
    public void onStop() {
        // Pairs with registration in onStart; events sent while stopped are missed, but the next
        // onStart refills the fields.
        EventBus.getDefault()
            .unregister(this);

        super.onStop();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both activities are assigned as ProfileCallback; any other context keeps the current
        // host and only logs a warning.
        if (context instanceof SetupActivity) {
            this.host = (SetupActivity) context;
        } else if (context instanceof ProfileActivity) {
            this.host = (ProfileActivity) context;
        } else {
            Timber.w("Didn't bind callbacks. Unknown context.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.v("Activity result with request code %s", requestCode);
        super.onActivityResult(requestCode, resultCode, data);

        // The callback for the request code is looked up first in this helper's callbackManager.a,
        // then in the shared static map under its lock; with no helper, no manager or no match,
        // the result is ignored.
        FacebookLoginHelper helper = this.facebookLoginHelper;
        if (helper != null) {
            com.facebook.internal.d_2 callbackManager = (com.facebook.internal.d_2) helper.callbackManager;
            if (callbackManager != null) {
                com.facebook.internal.d_2.a_2 callback =
                    (com.facebook.internal.d_2.a_2) callbackManager.a.get(requestCode);
                if (callback == null) {
                    com.facebook.internal.d_2.a_2 staticCallback;
                    synchronized (com.facebook.internal.d_2.b) {
                        staticCallback = (com.facebook.internal.d_2.a_2) com.facebook.internal.d_2.c.get(requestCode);
                    }
                    if (staticCallback != null) {
                        staticCallback.a(data, resultCode);
                    }
                } else {
                    callback.a(data, resultCode);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Exactly one of the two layouts is visible, chosen by UserCredentials.enabled;
        // onLocalUserUpdate repeats this when authentication changes.
        this.loggedInLayout.setVisibility(UserCredentials.enabled ? View.VISIBLE : View.GONE);
        this.loggedOutLayout.setVisibility(UserCredentials.enabled ? View.GONE : View.VISIBLE);

        // During setup the activity's action bar takes the profile title on every resume.
        if (this.getActivity() instanceof SetupActivity) {
            ((SetupActivity) this.getActivity()).updateActionBar(R.string.profile_title, true);
        }
    }

    public final void updateProfileFields() {
        UserProfile profile = UserCredentials.profile;

        // The avatar is loaded only when visible, so in setup, where it is hidden, nothing is
        // loaded.
        if (this.avatarImageButton.getVisibility() == View.VISIBLE) {
            RequestOptions options = new RequestOptions()
                .circleCrop()
                .disallowHardwareConfig()
                .autoClone();

            String avatarUrl = profile.avatarUrl;

            // The tag holds the last URL applied, so an unchanged URL is not reloaded on each
            // start. On a first start with a null URL both are null and the layout's own image
            // stays.
            if (!Objects.equals(this.avatarImageButton.getTag(), avatarUrl)) {
                if (avatarUrl != null) {
                    Glide
                        .with(this)
                        .load(avatarUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(options)
                        .into(this.avatarImageButton);
                    // The tag is set right after the load request is made, not when the image
                    // finishes loading.
                    this.avatarImageButton.setTag(avatarUrl);
                } else {
                    this.avatarImageButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_account_circle_colored));
                    this.avatarImageButton.setTag(null);
                }
            }
        }

        // Overwrites whatever was typed, each time it runs (every onStart and every profileChanged
        // event).
        this.nameInputEditText.setText(profile.name);
        this.nameInputEdit.setError(null);

        // The stored gender is copied as is; 0 leaves the field empty, and continueButtonClick
        // rejects it until a new choice is made.
        this.gender = profile.gender;
        if (profile.gender != 0) {
            this.genderInputEditText.setText(UserProfile.genderLabel(profile.gender));
        } else {
            this.genderInputEditText.setText(null);
        }
        this.genderInputEdit.setError(null);

        // All three parts must be present; otherwise the date is cleared. LocalDate.of throws if
        // the stored values do not form a valid date.
        if (profile.birthDay != null && profile.birthMonth != null && profile.birthYear != null) {
            this.selectedDob = LocalDate.of(profile.birthYear.intValue(), profile.birthMonth.intValue(), profile.birthDay.intValue());
            this.dobInputEditText.setText(this.dateFormatter.format(this.selectedDob));
        } else {
            this.dobInputEditText.setText(null);
            this.selectedDob = null;
        }
        this.dobInputEdit.setError(null);
    }

    public final void updateLocationField() {
        // In setup the location field is hidden and is left untouched.
        if (!(this.locationInputEdit.getVisibility() == View.VISIBLE)) {
            return;
        }

        this.locationInputEditText.setText(LocationLookup.describe(UserCredentials.profile.geo));
        this.locationInputEdit.setError(null);
    }

    /**
     * Known server reasons become an error on the matching field and stop there; a null reason, an
     * unknown reason or any other Throwable falls through to a generic dialog.
     */
    public static void showProfileError(ProfileFragment fragment, Throwable throwable) {
        String reason = throwable instanceof InternalServerException
            ? ((InternalServerException) throwable).getReason()
            : null;

        if (reason != null) {
            switch (reason) {
                case "invalidName":
                    fragment.nameInputEdit.setError(fragment.getString(R.string.profile_name_error_inappropriate));
                    return;
                case "invalidGender":
                    fragment.genderInputEdit.setError(fragment.getString(R.string.profile_gender_error));
                    return;
                case "invalidDoB":
                    fragment.dobInputEdit.setError(fragment.getString(R.string.profile_dob_error));
                    return;
                case "nameChangeBlocked":
                    fragment.nameInputEdit.setError(fragment.getString(R.string.profile_blocked_change));
                    return;
                case "genderChangeBlocked":
                    fragment.genderInputEdit.setError(fragment.getString(R.string.profile_blocked_change));
                    return;
                case "doBChangeBlocked":
                    fragment.dobInputEdit.setError(fragment.getString(R.string.profile_blocked_change));
                    return;
            }
        }

        Context context = fragment.getContext();
        // The fallback dialog needs a context and throws NullPointerException if the fragment is
        // detached.
        Objects.requireNonNull(context);
        AlertDialog dialog = new AlertDialog.Builder(context)
            .create();
        dialog.setMessage(fragment.getString(R.string.error_unknown));
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, fragment.getString(R.string.acknowledge), (dialogInterface, which) -> {});
        dialog.show();
    }

    /**
     * EventBus delivers on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalUserUpdate(LocalUserUpdateEvent event) {
        if (event.authenticationChanged) {
            this.loggedInLayout.setVisibility(UserCredentials.enabled ? View.VISIBLE : View.GONE);
            this.loggedOutLayout.setVisibility(UserCredentials.enabled ? View.GONE : View.VISIBLE);

            // During setup, once the user is logged in and already registered, the profile step
            // completes at once without pressing continue.
            boolean registered = UserProfile.isRegistered(requireContext());
            if (getActivity() instanceof SetupActivity && UserCredentials.enabled && registered) {
                this.host.onProfileComplete(this);
            }
        }

        // The flags are checked one by one, so a single event can refresh layouts, profile fields
        // and location together.
        if (event.profileChanged) {
            updateProfileFields();
        }
        if (event.locationChanged) {
            updateLocationField();
        }
    }

    /**
     * Implemented by the host activities; source is the fragment whose profile step finished.
     */
    public interface ProfileCallback {
        void onProfileComplete(Fragment source);
    }

    @OnClick
    public void otherLoginButtonClick() {
        // Shown with the activity's fragment manager, unlike the avatar dialog, which uses the
        // child manager.
        new OtherLoginDialog()
            .show(this.requireActivity().getSupportFragmentManager());
    }
}
