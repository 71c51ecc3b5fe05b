/*
 * Robolectric tests of the first-run flow against a ChatServer started on a fresh port for each
 * test. LaunchActivity routes to SetupActivity, which steps through the introduction, disclaimer
 * and profile fragments. From there the user either registers or logs in by SMS code, email code
 * or a Facebook token, and then moves on to HomeActivity. The helpers build on each other:
 * launchAndRoute returns the intent LaunchActivity starts, and toProfileStep drives the wizard up
 * to the profile fragment and leaves the SetupActivity in the setup field. The other helpers read
 * field errors, wait for dialogs by tag and detect the move to HomeActivity, all through setup.
 */
package com.galvilio.globalis;

import static testsupport.UiWait.await;
import static testsupport.UiWait.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.galvilio.globalis.activities.HomeActivity;
import com.galvilio.globalis.activities.LaunchActivity;
import com.galvilio.globalis.activities.SetupActivity;
import com.galvilio.globalis.fragments.DisclaimerFragment;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.galvilio.globalis.fragments.IntroductionFragment;
import com.galvilio.globalis.fragments.ProfileFragment;
import com.galvilio.globalis.misc.login.dialogs.SmsRequestDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import nl.overv.vreemden.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.chat.UserCredentials;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;
import server.ChatServer;
import services.AdProvider;
import setup.AppPrefs;
import testsupport.AppTestSupport;

/** The first run against the server stand-in: setup wizard, log-ins and registration. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest extends AppTestSupport {

    /**
     * Created on port 0 in startServer, so each test gets its own free port; its URL goes into
     * app.socketUrl for the app to connect to.
     */
    private ChatServer server;
    /**
     * Set by toProfileStep or directly by a test. Every helper below reads views and dialogs from
     * it, so they may only be called once it is set.
     */
    private SetupActivity setup;

    @Before
    public void startServer() {
        server = new ChatServer(0);
        server.start();
        // The property must be set before any activity is built, because LaunchActivity connects
        // as soon as it starts.
        System.setProperty("app.socketUrl", server.getUrl());
        // Called both before and after each test, so a user stored by one test is not there when
        // the next test checks for a first run.
        forgetUser();
    }

    @After
    public void stopServer() {
        // The shared client is disconnected before the server stops, so it is not left attached to
        // a server that is gone.
        RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
        server.stop();
        forgetUser();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds LaunchActivity without extras and polls until it starts another activity;
     * getNextStartedActivity then consumes that intent, so the caller sees each route only once.
     */
    private Intent launchAndRoute() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        await(() -> shadowOf(launch).peekNextStartedActivity() != null);
        return shadowOf(launch).getNextStartedActivity();
    }

    /** Jobs 1 and 2: launch to setup, the introduction, the disclaimer, then the profile step. */
    private ProfileFragment toProfileStep() {
        Intent next = launchAndRoute();
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        // The routed intent is reused, so SetupActivity receives whatever extras LaunchActivity
        // put on it.
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class, next).setup();
        setup = controller.get();
        // The content fragment is looked up in R.id.contentLayout at every step; the wizard must
        // open on the introduction.
        assertTrue(setup.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof IntroductionFragment);
        click(setup.findViewById(R.id.continueButton));
        // Turning the device keeps the step.
        setup = controller.recreate().get();
        // controller.recreate replaces the activity as a configuration change would; the content
        // must still be the disclaimer rather than restarting at the introduction, and setup now
        // points to the new instance.
        assertTrue(setup.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof DisclaimerFragment);
        WebView web = setup.findViewById(R.id.webView);
        // Only the start of the URL is compared, because the query string after it is built by the
        // app.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://app.example/static/html/disclaimer.php?"));
        setup.<CheckBox>findViewById(R.id.disclaimerCheckBox).setChecked(true);
        // Unticking personalised ads here is the choice the new-user test later reads back from
        // the ad request.
        setup.<CheckBox>findViewById(R.id.personalizedAdsCheckBox).setChecked(false);
        click(setup.findViewById(R.id.continueButton));
        // Continuing with the disclaimer ticked must store disclaimerAgreed in the AppPrefs file
        // before the profile fragment shows.
        assertTrue(prefs().getBoolean("disclaimerAgreed", false));
        Fragment step = setup.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
        assertTrue(step instanceof ProfileFragment);
        return (ProfileFragment) step;
    }

    /**
     * Opens the date-of-birth dialog and sets its picker to yearsAgo years and one extra day back.
     * This keeps the test clear of birthday-on-today edge cases: with yearsAgo 25 the user turned
     * 25 yesterday. The dialog is then dismissed and the main looper idled, so the chosen date
     * reaches the field before the next click.
     */
    private void pickDateOfBirth(ProfileFragment profile, int yearsAgo) {
        click(setup.findViewById(R.id.dobInputEditText));
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -yearsAgo);
        date.add(Calendar.DAY_OF_MONTH, -1);
        DatePicker picker = profile.dobDialog.findViewById(R.id.dobPicker);
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        profile.dobDialog.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the TextInputLayout's error as a String, or null when none is set, so a cleared
     * error can be checked with assertNull.
     */
    private String error(int layoutId) {
        CharSequence error = setup.<TextInputLayout>findViewById(layoutId).getError();
        return error == null ? null : error.toString();
    }

    private boolean wentHome() {
        // peekNextStartedActivity does not consume the intent, so await can poll this helper
        // repeatedly.
        Intent next = shadowOf(setup).peekNextStartedActivity();
        return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
    }

    private DialogFragment dialog(String tag) {
        // Waits for the view as well as the fragment, because a shown DialogFragment is added
        // before its view is inflated, and callers call requireView straight afterwards.
        await(() -> setup.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) setup.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return (DialogFragment) setup.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Types the code into the code dialog and confirms it. */
    private DialogFragment enterCode(String code) {
        // The code dialog is reached after an SMS or email request, and the code is typed into it
        // before confirming.
        DialogFragment codeDialog = dialog("CodeLoginDialog");
        codeDialog.requireView().<TextView>findViewById(R.id.loginCodeEditText).setText(code);
        click(codeDialog.requireView().findViewById(R.id.confirmButton));
        return codeDialog;
    }

    @Test
    public void newUserGoesThroughSetupAndRegistersWithTheProfile() {
        // A first run is assumed here: no user identifier may be stored before the wizard starts.
        assertFalse(prefs().contains("userIdentifier"));
        ProfileFragment profile = toProfileStep();
        // Personalised ads were unticked on the disclaimer: the next ad request the app builds asks for none.
        AdProvider.init(setup);
        assertEquals("1", AdProvider.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        setup.<TextView>findViewById(R.id.nameInputEditText).setText("Anna");
        click(setup.findViewById(R.id.genderInputEditText));
        // The chosen gender must show its label in the field; the female button is stored as
        // gender 2, as the assertions further down show.
        click(profile.genderDialog.findViewById(R.id.buttonGenderFemale));
        assertEquals(setup.getString(R.string.profile_gender_female), setup.<TextView>findViewById(R.id.genderInputEditText).getText().toString());
        // 25 years is well above the age limits checked in the mistakes test, so the registration
        // is accepted.
        pickDateOfBirth(profile, 25);
        click(setup.findViewById(R.id.continueButton));
        await(this::wentHome);

        // Job 7: the registration and the profile reached the server; the credentials are kept.
        String id = prefs().getString("userIdentifier", null);
        // The identifier kept in preferences, the one in UserCredentials and the stored secret
        // must all match after the registration.
        assertNotNull(id);
        assertEquals(id, UserCredentials.userIdentifier);
        assertEquals(UserCredentials.userSecret, prefs().getString("userSecret", null));
        assertEquals("Anna", UserCredentials.profile.name);
        assertEquals(2, UserCredentials.profile.gender);

        // The next start (a new connection) logs the stored user in and goes straight home.
        RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
        // With the singleton cleared and dirty reset, the next launch must build a fresh client,
        // route straight to HomeActivity and set dirty again while keeping the same identifier.
        RealtimeClient.instance = null;
        UserCredentials.dirty = false;
        Intent next = launchAndRoute();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        await(() -> UserCredentials.dirty);
        assertEquals(id, UserCredentials.userIdentifier);
    }

    @Test
    public void profileMistakesShowTheirMessageAndStayOnTheStep() {
        ProfileFragment profile = toProfileStep();
        // With nothing filled in, only the gender error appears, because the checks run gender
        // first, then date of birth, then name, so each fix reveals the next error.
        click(setup.findViewById(R.id.continueButton));
        assertEquals(setup.getString(R.string.profile_gender_error), error(R.id.genderInputEdit));

        click(setup.findViewById(R.id.genderInputEditText));
        click(profile.genderDialog.findViewById(R.id.buttonGenderMale));
        click(setup.findViewById(R.id.continueButton));
        assertNull(error(R.id.genderInputEdit));
        assertEquals(setup.getString(R.string.profile_dob_error), error(R.id.dobInputEdit));

        // " A " has one character between the spaces, which the profile fragment reports as too
        // short.
        setup.<TextView>findViewById(R.id.nameInputEditText).setText(" A ");
        pickDateOfBirth(profile, 20);
        click(setup.findViewById(R.id.continueButton));
        assertEquals(setup.getString(R.string.profile_name_error_short), error(R.id.nameInputEdit));

        // Too young: the picker allows 16, the server refuses under 18.
        setup.<TextView>findViewById(R.id.nameInputEditText).setText("Bram");
        // An age of 17 passes the client's check but is refused by the server, so the error
        // arrives asynchronously and the test has to wait for it.
        pickDateOfBirth(profile, 17);
        click(setup.findViewById(R.id.continueButton));
        await(() -> error(R.id.dobInputEdit) != null);
        assertEquals(setup.getString(R.string.profile_dob_error), error(R.id.dobInputEdit));
        // The server's refusal must keep the user on the profile step rather than moving on to
        // HomeActivity.
        assertFalse(wentHome());
    }

    @Test
    public void logInBySmsRefusesAWrongCodeThenLogsIn() {
        toProfileStep();
        click(setup.findViewById(R.id.otherLoginButton));
        click(dialog("OtherLoginDialog").requireView().findViewById(R.id.smsLoginButton));
        DialogFragment smsDialog = dialog("SmsRequestDialog");
        // Confirming with an empty number shows the empty-field error, with "sms" filled into the
        // message.
        click(smsDialog.requireView().findViewById(R.id.confirmButton));
        TextInputLayout phoneEdit = smsDialog.requireView().findViewById(R.id.phoneNumberEdit);
        assertEquals(setup.getString(R.string.login_edit_empty, "sms"), phoneEdit.getError().toString());
        // "+31 6 1234" is too short for a valid number and is reported as incorrect.
        smsDialog.requireView().<TextView>findViewById(R.id.phoneNumberEditText).setText("+31 6 1234");
        click(smsDialog.requireView().findViewById(R.id.confirmButton));
        assertEquals(setup.getString(R.string.login_edit_incorrect, "sms"), phoneEdit.getError().toString());
        // With the SIM country set to nl, the national form "06 12345678" is accepted, and the
        // server records the code under the international form "+31 6 12345678".
        shadowOf(setup.getSystemService(TelephonyManager.class)).setSimCountryIso("nl");
        smsDialog.requireView().<TextView>findViewById(R.id.phoneNumberEditText).setText("06 12345678");
        click(smsDialog.requireView().findViewById(R.id.confirmButton));

        await(() -> server.getLastCode("+31 6 12345678") != null);
        String code = server.getLastCode("+31 6 12345678");
        // Sends a code that cannot match the real one: if the real code is "000000", "111111" is
        // sent instead.
        enterCode(code.equals("000000") ? "111111" : "000000");
        // Refused: the code dialog comes back with the message.
        await(() -> {
            // A refused code shows the code dialog again, so the test polls until that dialog is
            // shown with an error on its code field.
            Fragment shown = setup.getSupportFragmentManager().findFragmentByTag("CodeLoginDialog");
            return shown != null && shown.getView() != null
                    && shown.requireView().<TextInputLayout>findViewById(R.id.loginCodeEdit).getError() != null;
        });
        TextInputLayout codeEdit = dialog("CodeLoginDialog").requireView().findViewById(R.id.loginCodeEdit);
        assertEquals(setup.getString(R.string.login_code_incorrect), codeEdit.getError().toString());
        // A refused code must leave UserCredentials.enabled false; only the correct code below
        // turns it on.
        assertFalse(UserCredentials.enabled);

        enterCode(code);
        await(this::wentHome);
        assertTrue(UserCredentials.enabled);
    }

    @Test
    public void logInByEmail() {
        toProfileStep();
        click(setup.findViewById(R.id.emailLoginButton));
        DialogFragment emailDialog = dialog("EmailRequestDialog");
        // The email route needs no number formatting; the server stores the code under the address
        // exactly as typed.
        emailDialog.requireView().<TextView>findViewById(R.id.emailAddressEditText).setText("anna@example.nl");
        click(emailDialog.requireView().findViewById(R.id.confirmButton));

        await(() -> server.getLastCode("anna@example.nl") != null);
        enterCode(server.getLastCode("anna@example.nl"));
        await(this::wentHome);
        assertTrue(UserCredentials.enabled);
    }

    @Test
    public void logInWithAFacebookTokenSendsItToTheServer() {
        toProfileStep();
        // A current Facebook AccessToken that expires in 3600_000 ms (one hour) is installed
        // before the button is clicked.
        AccessToken.setCurrentAccessToken(new AccessToken("facebook-token", new Date(System.currentTimeMillis() + 3600_000)));
        click(setup.findViewById(R.id.facebookLoginButton));
        await(this::wentHome);
        assertTrue(UserCredentials.enabled);
    }

    @Test
    public void phoneNumbersReadWithTheSimCountryUnderATurkishLocale() {
        Locale locale = Locale.getDefault();
        // The default locale is switched to Turkish while the SIM country is Italy, and the
        // previous locale is restored in finally so later tests are not affected.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
            shadowOf(setup.getSystemService(TelephonyManager.class)).setSimCountryIso("it");
            // The SMS dialog is shown directly on a fresh SetupActivity, without the wizard or a
            // server round trip.
            new SmsRequestDialog().show(setup.getSupportFragmentManager());
            DialogFragment smsDialog = dialog("SmsRequestDialog");
            smsDialog.requireView().<TextView>findViewById(R.id.phoneNumberEditText).setText("312 345 6789");
            // The number must be read with the SIM country and shown in the confirm button's label
            // exactly as typed.
            assertEquals(setup.getString(R.string.login_confirm_with, "312 345 6789"),
                    smsDialog.requireView().<TextView>findViewById(R.id.confirmButton).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
