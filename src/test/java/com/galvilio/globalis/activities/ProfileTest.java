/*
 * Drives the profile screen under Robolectric as a user registered against a local ChatServer that
 * is created for each test. Setup points the realtime client at that server through the
 * app.socketUrl property, connects, registers, and waits for an identifier. Teardown disconnects,
 * stops the server and forgets the user, so each test starts from a new account. Tests call
 * openProfile before text, fillProfile or any view lookup, because those read the activity and
 * fragment fields it sets. Server answers arrive asynchronously, so results are waited for with
 * UiWait.await rather than asserted at once.
 */
package com.galvilio.globalis.activities;

import static testsupport.UiWait.await;
import static testsupport.UiWait.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.chat.UserCredentials;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;
import app.request.LocalDeviceLocationRequest;
import app.request.LocalEditProfileRequest;
import app.request.LocalLoginRequest;

import com.facebook.AccessToken;
import com.galvilio.globalis.dialogs.EditAvatarDialog;
import com.galvilio.globalis.dialogs.UserProfileDialog;
import com.galvilio.globalis.fragments.ProfileFragment;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;

import nl.overv.vreemden.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ChatServer;
import setup.AppPrefs;
import testsupport.AppTestSupport;
import user.UserProfile;

/** The profile screen, the avatar, other users' profiles, the location and the account, as a registered user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    /**
     * Replaced in registeredUser and stopped in stopServer, so it is never shared between tests.
     */
    private ChatServer server;
    /**
     * Set by openProfile; each call replaces it and profile with a new activity and its fragment.
     */
    private ProfileActivity activity;
    private ProfileFragment profile;

    /**
     * The order matters: the socket URL must be set before connect, register is sent only once the
     * client reports it is connected, and the last await keeps any test body from running before
     * the identifier is back.
     */
    @Before
    public void registeredUser() {
        server = new ChatServer(0);
        server.start();
        System.setProperty("app.socketUrl", server.getUrl());
        forgetUser();
        RealtimeClient.getInstance().connect();
        await(() -> RealtimeClient.getInstance().isConnected());
        UserProfile.register();
        await(() -> UserCredentials.userIdentifier != null);
    }

    /**
     * The client is told of a requested disconnect before the server goes away, and the stored
     * user is forgotten after it.
     */
    @After
    public void stopServer() {
        RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
        server.stop();
        forgetUser();
    }

    /**
     * setup runs the activity through its full lifecycle, so the fragment at R.id.profileFragment
     * exists by the time it is looked up; the cast fails if the layout hosts another fragment type
     * there.
     */
    private void openProfile() {
        activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.profileFragment);
    }

    /**
     * Throws if openProfile has not run or the id is not in the activity's layout.
     */
    private String text(int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    /**
     * Fills the form as a user would and presses continue: the name is typed in, the gender is
     * picked in its dialog, and the birth date is set in the picker to yearsAgo years and one day
     * before today. For example, yearsAgo 30 on 15 June of year Y sets 14 June of Y-30.
     */
    private void fillProfile(String name, int yearsAgo) {
        activity.<TextView>findViewById(R.id.nameInputEditText).setText(name);
        click(activity.findViewById(R.id.genderInputEditText));
        click(profile.genderDialog.findViewById(R.id.buttonGenderNeutral));
        click(activity.findViewById(R.id.dobInputEditText));
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -yearsAgo);
        date.add(Calendar.DAY_OF_MONTH, -1);
        DatePicker picker = profile.dobDialog.findViewById(R.id.dobPicker);
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The test dismisses the picker dialog instead of pressing one of its buttons and relies
        // on that to apply the date; idling runs the posted callbacks so the field is filled
        // before continue is clicked.
        profile.dobDialog.dismiss();
        ShadowLooper.idleMainLooper();
        click(activity.findViewById(R.id.continueButton));
    }

    /**
     * Descends from the latest toast view, always into the last child of each ViewGroup, until it
     * reaches a leaf, and reads that leaf as a TextView; it fails with a NullPointerException if
     * no toast was shown.
     */
    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        while (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        return ((TextView) view).getText().toString();
    }

    /** A new connection that logs the stored user in again. */
    private static void reconnect() {
        // The singleton is cleared after the disconnect, so getInstance builds a new client; the
        // login goes out only after the new connection is up.
        RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
        RealtimeClient.instance = null;
        RealtimeClient.getInstance().connect();
        await(() -> RealtimeClient.getInstance().isConnected());
        new LocalLoginRequest().send();
    }

    /**
     * Saves a profile, clears the cached name, and after a reconnect and login waits for the
     * server to send the name back; the reopened screen must show it along with the neutral
     * gender, and the birth year must be the current year minus 30.
     */
    @Test
    public void theEditedProfileIsSavedAndShownOnTheNextLoad() {
        openProfile();
        assertEquals("", text(R.id.nameInputEditText));
        fillProfile("Clara", 30);
        // The test takes the activity finishing as the sign that continue was accepted.
        await(activity::isFinishing);

        // With the name cleared, the await below can only pass once a login reply has filled it in
        // again.
        UserCredentials.profile.name = null;
        reconnect();
        await(() -> "Clara".equals(UserCredentials.profile.name));
        openProfile();
        assertEquals("Clara", text(R.id.nameInputEditText));
        assertEquals(activity.getString(R.string.profile_gender_neutral), text(R.id.genderInputEditText));
        // Both sides must be Short objects: assertEquals compares with equals, and an Integer
        // never equals a Short.
        assertEquals(Short.valueOf((short) (Calendar.getInstance().get(Calendar.YEAR) - 30)), UserCredentials.profile.birthYear);
    }

    /**
     * A name of only spaces replaces the earlier "Clara" without a field error and is stored as
     * null.
     */
    @Test
    public void anEmptyNameIsSavedAsNoName() {
        openProfile();
        fillProfile("Clara", 30);
        await(activity::isFinishing);
        openProfile();
        fillProfile("   ", 30);
        await(activity::isFinishing);
        // The name field's errors are set on this TextInputLayout; null means the blank name
        // passed validation.
        assertNull(activity.<com.google.android.material.textfield.TextInputLayout>findViewById(R.id.nameInputEdit).getError());
        assertNull(UserCredentials.profile.name);
    }

    /**
     * Covers the gallery path. The avatar dialog starts without a delete button, and upload starts
     * a GET_CONTENT pick. The picked file goes to CropImageActivity, the crop result is uploaded
     * and stored as a base64 JPEG data URL and shown, and delete then clears it.
     */
    @Test
    public void anAvatarFromTheGalleryIsCroppedUploadedShownAndDeleted() throws Exception {
        openProfile();
        click(activity.findViewById(R.id.avatarImageButton));
        EditAvatarDialog avatar = (EditAvatarDialog) profile.getChildFragmentManager().findFragmentByTag("EditAvatarDialog");
        assertEquals(View.GONE, avatar.requireView().findViewById(R.id.deleteButton).getVisibility());
        click(avatar.requireView().findViewById(R.id.uploadButton));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A real 40 by 30 JPEG in the cache directory gives the crop activity an image it can
        // decode.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The pick result is handed to the dialog directly under request code 13 with the file
        // URI, as the system would do after a pick.
        avatar.onActivityResult(13, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Creating the crop activity is enough for it to set its result, which the shadow then
        // reports; RESULT_OK shows the image was cropped.
        Activity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropping).getResultCode());
        // The crop activity's own result intent is passed back under request code 69, and the
        // dialog's upload follows from it.
        avatar.onActivityResult(69, Activity.RESULT_OK, shadowOf(cropping).getResultIntent());

        // The check waits for the progress dialog to close as well as for the URL, so the view
        // assertions below see the finished upload.
        await(() -> UserCredentials.profile.avatarUrl != null && avatar.progressDialog.getDialog() == null);
        assertTrue(UserCredentials.profile.avatarUrl.startsWith("data:image/jpeg;base64,"));
        // The avatar button keeps the URL it shows in its tag, which is how the test checks the
        // shown image.
        assertEquals(UserCredentials.profile.avatarUrl, activity.findViewById(R.id.avatarImageButton).getTag());
        assertEquals(View.VISIBLE, avatar.requireView().findViewById(R.id.deleteButton).getVisibility());

        click(avatar.requireView().findViewById(R.id.deleteButton));
        await(() -> UserCredentials.profile.avatarUrl == null && activity.findViewById(R.id.avatarImageButton).getTag() == null);
    }

    /**
     * Gives the device a camera, meaning the feature, the permission, and an activity that answers
     * IMAGE_CAPTURE, so the camera button can start a capture. The output URI must use the app's
     * FileProvider authority, and the capture result must hand the dialog's cameraPhotoFile to the
     * crop as sourceImageUri.
     */
    @Test
    public void theCameraPhotoGoesThroughTheFileProviderToTheCrop() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        android.content.ComponentName camera = new android.content.ComponentName("camera.app", "camera.app.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        android.content.IntentFilter capture = new android.content.IntentFilter("android.media.action.IMAGE_CAPTURE");
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        openProfile();
        click(activity.findViewById(R.id.avatarImageButton));
        EditAvatarDialog avatar = (EditAvatarDialog) profile.getChildFragmentManager().findFragmentByTag("EditAvatarDialog");
        click(avatar.requireView().findViewById(R.id.cameraButton));
        // The capture intent is not started synchronously by the click, so the test waits until it
        // is queued.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Uri output = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra("output");
        assertEquals("nl.overv.vreemden.fileprovider", output.getAuthority());

        // The data intent is null because the photo goes to the output URI; the assertion below
        // shows the dialog takes its cameraPhotoFile instead.
        avatar.onActivityResult(14, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(avatar.cameraPhotoFile), crop.getParcelableExtra("sourceImageUri"));
    }

    /**
     * A crop of a file that was never written ends with RESULT_CANCELED and an "error" extra;
     * passed back to the dialog, it shows the pick error toast and leaves the avatar unset.
     */
    @Test
    public void aFailedCropShowsThePickErrorAndHandsBackItsError() {
        openProfile();
        click(activity.findViewById(R.id.avatarImageButton));
        EditAvatarDialog avatar = (EditAvatarDialog) profile.getChildFragmentManager().findFragmentByTag("EditAvatarDialog");
        // startCrop is called directly, skipping the picker.
        avatar.startCrop(Uri.fromFile(new File(activity.getCacheDir(), "missing.jpg")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropping).getResultCode());
        Intent result = shadowOf(cropping).getResultIntent();
        assertNotNull(result.getParcelableExtra("error"));

        avatar.onActivityResult(69, Activity.RESULT_CANCELED, result);
        assertEquals(activity.getString(R.string.profile_edit_avatar_error_pick), toastText());
        assertNull(UserCredentials.profile.avatarUrl);
    }

    /**
     * Puts two accounts on one device. The first sets a name, gender and birth date and an
     * Amsterdam location; then a new registration replaces the identifier and sets a Rotterdam
     * location. The dialog for the first user must then show its name, age 40, male gender,
     * distance and place.
     */
    @Test
    public void anotherUsersProfileShowsNameAgeGenderDistanceAndPlace() {
        LocalEditProfileRequest edit = new LocalEditProfileRequest();
        edit.nameChanged = true;
        edit.name = "Daan";
        edit.gender = "male";
        // A birthday of 1 January has always passed by today, so the age comes out as exactly 40
        // on any day of the year.
        edit.birthDay = 1;
        edit.birthMonth = 1;
        edit.birthYear = (short) (Calendar.getInstance().get(Calendar.YEAR) - 40);
        edit.send();
        LocalDeviceLocationRequest there = new LocalDeviceLocationRequest();
        there.latitude = 52.373;
        there.longitude = 4.892;
        there.send();
        // The city comes back from the server after the coordinates are sent, so the wait ends
        // only when it has answered.
        await(() -> "Amsterdam".equals(UserCredentials.profile.geo.city));
        String other = UserCredentials.userIdentifier;

        // This device becomes a second user, in Rotterdam.
        UserCredentials.userIdentifier = null;
        UserProfile.register();
        // Requiring a different identifier keeps the wait from ending on the first user's value.
        await(() -> UserCredentials.userIdentifier != null && !other.equals(UserCredentials.userIdentifier));
        LocalDeviceLocationRequest here = new LocalDeviceLocationRequest();
        here.latitude = 51.922;
        here.longitude = 4.479;
        here.send();
        await(() -> "Rotterdam".equals(UserCredentials.profile.geo.city));

        openProfile();
        // A dialog closed before the profile arrives is left alone.
        UserProfileDialog closed = UserProfileDialog.newInstance(other);
        closed.show(activity.getSupportFragmentManager());
        // executePendingTransactions makes show and then dismiss take effect at once, so this
        // dialog is gone before its profile reply can arrive.
        activity.getSupportFragmentManager().executePendingTransactions();
        closed.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        UserProfileDialog dialog = UserProfileDialog.newInstance(other);
        dialog.show(activity.getSupportFragmentManager());
        await(() -> dialog.getView() != null && "Daan".equals(String.valueOf(dialog.requireView().<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getTitle())));
        View view = dialog.requireView();
        assertEquals("40", ((TextView) view.findViewById(R.id.ageText)).getText().toString());
        assertEquals(activity.getString(R.string.profile_gender_male), ((TextView) view.findViewById(R.id.genderText)).getText().toString());
        // Amsterdam to Rotterdam is about 57.6 km, or 35.8 miles, so the string is formatted with
        // 36.
        assertEquals(activity.getString(R.string.profile_distance_mi, 36), ((TextView) view.findViewById(R.id.distanceText)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.locationText)).getText().toString().contains("Amsterdam"));
    }

    /**
     * A last known network location with Utrecht coordinates is set on the LocationManager shadow.
     * Once coarse location is granted, a tap on the focused field starts Dexter's permission
     * activity, and the field then fills with the place name.
     */
    @Test
    public void theDeviceLocationIsSentAndShownAsThePlaceOnceThePermissionIsGranted() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(52.09);
        location.setLongitude(5.12);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        openProfile();
        // The first tap focuses the field without the permission; the second asks for it.
        activity.findViewById(R.id.locationInputEditText).requestFocus();
        // The permission is granted before the tap, so the request that the tap starts comes back
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(activity.findViewById(R.id.locationInputEditText));
        // Dexter runs its request in an activity of its own; building that activity from the
        // captured intent lets the request complete.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        await(() -> text(R.id.locationInputEditText).startsWith("Utrecht"));
        assertEquals("Utrecht, Utrecht, Netherlands", text(R.id.locationInputEditText));
    }

    /**
     * The info item opens a dialog whose message holds the user identifier. The delete item asks
     * for confirmation, and confirming clears the identifier in memory and its key in the app's
     * shared preferences.
     */
    @Test
    public void theAccountMenuShowsTheAccountAndDeletesItFromTheDevice() {
        openProfile();
        shadowOf(activity).clickMenuItem(R.id.actionAccountRequestInfo);
        // The menu click posts the dialog; idling the main looper shows it so getLatestDialog
        // finds it.
        ShadowLooper.idleMainLooper();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().toString().contains(UserCredentials.userIdentifier));

        shadowOf(activity).clickMenuItem(R.id.actionAccountDelete);
        ShadowLooper.idleMainLooper();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertNull(UserCredentials.userIdentifier);
        assertFalse(activity.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).contains("userIdentifier"));
    }

    /**
     * A login with a current SDK access token enables the credentials and shows the log-out
     * button. Confirming log-out then clears the identifier and the registration and starts
     * LaunchActivity, which in turn sends the user on to SetupActivity.
     */
    @Test
    public void logOutForgetsTheCredentialsAndGoesBackToSetup() {
        openProfile();
        // The token expires 3,600,000 ms, that is one hour, after now.
        AccessToken.setCurrentAccessToken(new AccessToken("facebook-token", new Date(System.currentTimeMillis() + 3600_000)));
        click(activity.findViewById(R.id.facebookLoginButton));
        await(() -> UserCredentials.enabled && activity.findViewById(R.id.deviceLogOutButton).isShown());

        click(activity.findViewById(R.id.deviceLogOutButton));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertNull(UserCredentials.userIdentifier);
        assertFalse(UserProfile.isRegistered(activity));
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        LaunchActivity launched = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // The launched activity is built with setup so that it runs the code that forwards to
        // setup.
        assertEquals(SetupActivity.class.getName(), shadowOf(launched).getNextStartedActivity().getComponent().getClassName());
    }
}
