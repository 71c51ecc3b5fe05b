/*
 * Robolectric tests of the home screen: the two-page pager with discover selected, the online
 * count pushed by a local ChatServer, the menu shortcuts, each discover filter dialog and how its
 * choice reaches the search payload, premium locking, country choices saved in Realm, the
 * disclaimer, and the start-chat path through the guidelines reminder and permission requests.
 * Activities are built with setup(), and the main looper is idled by hand after each click.
 * waitFor polls conditions that depend on other threads. RealtimeClient, SubscriptionConfig and
 * the default Realm outlive each test, so tearDown resets them.
 */
package com.galvilio.globalis.fragments;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import app.chat.ClientRegistry;
import app.chat.SubscriptionConfig;
import app.countryfilter.CountryFilterAdapter;
import app.model.CountryFilter;
import app.profile.DiscoverFilter;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;
import app.request.DiscoverSearchRequest;

import com.galvilio.globalis.activities.CountryFilterActivity;
import com.galvilio.globalis.activities.DisclaimerActivity;
import com.galvilio.globalis.activities.HomeActivity;
import com.galvilio.globalis.activities.PremiumActivity;
import com.galvilio.globalis.activities.ProfileActivity;
import com.galvilio.globalis.activities.SupportActivity;
import com.galvilio.globalis.dialogs.SimpleDialog;
import com.galvilio.globalis.discover.DiscoverActivity;
import com.karumi.dexter.DexterActivity;

import io.realm.Realm;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import nl.overv.vreemden.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ChatServer;
import setup.AppPrefs;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Only the first test starts a server; elsewhere it stays null, which tearDown checks before
     * stopping it and clearing the socket URL property.
     */
    private ChatServer server;

    @After
    public void tearDown() {
        // Runs after every test, connected or not, so a connection opened by one test does not
        // carry over into the next.
        RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
        if (server != null) {
            server.stop();
            System.clearProperty("app.socketUrl");
        }
        // The singleton is replaced because aPremiumFilterStaysLockedForAFreeUser adds "ages" to
        // its premium filters, which would otherwise lock that filter in later tests.
        SubscriptionConfig.instance = new SubscriptionConfig();
        // The in-memory Realm outlives the test: the saved country choices go.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(CountryFilter.class));
        realm.close();
    }

    /**
     * Polls up to 500 times, idling the main looper before each 20 ms sleep so callbacks posted
     * from other threads get to run: about 10 seconds at most. The condition is checked once more
     * in assertTrue, so a timeout fails the test instead of returning silently.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static HomeActivity home() {
        // setup() drives the activity through create, start, resume and visible, so the pager and
        // its fragments exist when this returns.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls yield started
        // activities in order; when nothing was started it returns null and this line throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(View view) {
        // Listeners may post follow-up work to the main looper; idling it right after the click
        // lets dialogs, fragments, toasts and intents appear before the next assertion.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the latest toast (StyledToast shows its own view). */
    private static String toastText() {
        // Descends through the last child of each ViewGroup until it reaches a leaf, which is cast
        // to TextView; a layout whose deepest last child is not a TextView throws
        // ClassCastException.
        View view = ShadowToast.getLatestToast().getView();
        while (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            view = group.getChildAt(group.getChildCount() - 1);
        }
        return ((TextView) view).getText().toString();
    }

    @Test
    public void homeOpensOnDiscoverShowsTheServersOnlineCountAndOpensItsMenuScreens() throws Exception {
        server = new ChatServer(0);
        server.start();
        // Set before the activity is built and the client connects; tearDown clears it again.
        System.setProperty("app.socketUrl", server.getUrl());
        HomeActivity home = home();
        // Two pages with index 1 current: discover is open first, while the matches fragment on
        // the other page is already created.
        assertEquals(2, home.pager.getAdapter().getCount());
        assertEquals(1, home.pager.getCurrentItem());
        assertTrue(home.pagerAdapter.discoverFragment.isResumed());
        assertNotNull(home.pagerAdapter.matchesFragment);

        RealtimeClient.getInstance().connect();
        // The subtitle reflects the count sent by the server and reaches the UI asynchronously,
        // hence the poll.
        waitFor(() -> "1 person online".equals(String.valueOf(home.getSupportActionBar().getSubtitle())));

        // Each menu click starts one activity, which startedClass reads and removes before the
        // next click.
        shadowOf(home).clickMenuItem(R.id.action_premium);
        assertEquals(PremiumActivity.class.getName(), startedClass(home));
        shadowOf(home).clickMenuItem(R.id.action_profile);
        assertEquals(ProfileActivity.class.getName(), startedClass(home));
        shadowOf(home).clickMenuItem(R.id.action_support);
        assertEquals(SupportActivity.class.getName(), startedClass(home));
    }

    @Test
    public void eachFilterDialogKeepsItsChoiceShowsItAndSendsItWithTheSearch() throws Exception {
        DiscoverFragment discover = home().pagerAdapter.discoverFragment;
        // The filter object the dialogs write into; the test reads it back after each confirm.
        DiscoverFilter filter = ClientRegistry.instance.client;

        click(discover.agesInputEdit);
        NumberPicker min = discover.agesDialog.minAgeNumberPicker;
        // NumberPicker.setValue does not call the change listener, so the listener is fired by
        // hand with the old and new values to update the dialog's choice.
        min.setValue(25);
        shadowOf(min).getOnValueChangeListener().onValueChange(min, 18, 25);
        NumberPicker max = discover.agesDialog.maxAgeNumberPicker;
        max.setValue(40);
        shadowOf(max).getOnValueChangeListener().onValueChange(max, 99, 40);
        click(discover.agesDialog.getView().findViewById(R.id.confirmButton));
        // Only the minimum is read back from the filter; the maximum is checked through the
        // summary text and the payload.
        assertEquals(Byte.valueOf((byte) 25), filter.minAge);
        assertEquals("25 to 40", discover.agesInputEdit.getText().toString());

        click(discover.gendersInputEdit);
        View genders = discover.gendersDialog.getView();
        // One click on the female switch leaves "female" as the only chosen gender, per the
        // assertions below.
        click(genders.findViewById(R.id.genderFemaleSwitch));
        click(genders.findViewById(R.id.confirmButton));
        assertEquals(Arrays.asList("female"), filter.genders);
        assertEquals("Female", discover.gendersInputEdit.getText().toString());

        click(discover.chatTypesInputEdit);
        View types = discover.chatTypesDialog.getView();
        // Turning video off leaves text as the only chat type, so the summary reads "Text" and the
        // video flag is false.
        click(types.findViewById(R.id.chatTypeVideoSwitch));
        click(types.findViewById(R.id.confirmButton));
        assertFalse(filter.video);
        assertEquals("Text", discover.chatTypesInputEdit.getText().toString());

        click(discover.distanceInputEdit);
        View distance = discover.distanceDialog.getView();
        ((SeekBar) distance.findViewById(R.id.distanceSeekBar)).setProgress(3);
        click(distance.findViewById(R.id.confirmButton));
        assertEquals(50, filter.distance);
        assertEquals("Within 50 km", discover.distanceInputEdit.getText().toString());

        // Built from the state left by the four dialogs, and it includes the maximum age that the
        // filter itself was not checked for.
        JSONObject search = new DiscoverSearchRequest().buildPayload();
        assertEquals("[\"text\"]", search.getJSONArray("chatTypes").toString());
        assertEquals(50, search.getInt("distance"));
        assertEquals(25, search.getJSONObject("ages").getInt("min"));
        assertEquals(40, search.getJSONObject("ages").getInt("max"));
        assertEquals("[\"female\"]", search.getJSONArray("genders").toString());
    }

    @Test
    public void aPremiumFilterStaysLockedForAFreeUser() throws Exception {
        // This must happen before home() so the discover fragment already sees "ages" as premium
        // when it draws the field. minAge 30 is stored to show that a saved value is hidden and
        // left out of the search.
        SubscriptionConfig.getInstance().filters.premiumFilters.add("ages");
        ClientRegistry.instance.client.minAge = 30;
        HomeActivity home = home();
        DiscoverFragment discover = home.pagerAdapter.discoverFragment;
        // A locked filter shows no summary even though a minimum age is stored.
        assertEquals("", discover.agesInputEdit.getText().toString());

        click(discover.agesInputEdit);
        // No age dialog is created; the click starts PremiumActivity instead.
        assertNull(discover.agesDialog);
        assertEquals(PremiumActivity.class.getName(), startedClass(home));
        assertFalse(new DiscoverSearchRequest().buildPayload().has("ages"));
    }

    @Test
    public void countryChoicesAreSavedSortedAndCountedInTheSummary() throws Exception {
        // The controller is kept so the home activity can later be paused and resumed to reread
        // the saved choices.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        DiscoverFragment discover = home.pagerAdapter.discoverFragment;
        click(discover.countriesInputEdit);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CountryFilterActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<CountryFilterActivity> countries = Robolectric.buildActivity(CountryFilterActivity.class, open).setup();
        CountryFilterAdapter adapter = countries.get().adapter;
        // FR is listed twice, so it is toggled twice. With the counts awaited below (two forced,
        // one blocked), a second toggle moves a country from forced to blocked.
        for (String code : new String[]{"NL", "BE", "FR", "FR"}) {
            // Every row is scanned for the code rather than using a fixed index; a fresh row view
            // is inflated for the match and its toggle clicked.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (code.equals(adapter.items.get(i).countryCode)) {
                    View row = adapter.getView(i, null, new FrameLayout(countries.get()));
                    click(row.findViewById(R.id.toggleButton));
                }
            }
        }
        Realm realm = Realm.getDefaultInstance();
        // The Realm writes land asynchronously, so the counts are polled. The instance is closed
        // afterwards because each getDefaultInstance call holds a reference.
        waitFor(() -> realm.where(CountryFilter.class).equalTo("blocked", true).count() == 1
                && realm.where(CountryFilter.class).equalTo("forced", true).count() == 2);
        realm.close();
        // The country screen is taken through pause, stop and destroy before the home screen
        // resumes.
        countries.pause().stop().destroy();

        // Pausing and resuming home makes the discover fragment redraw the summary from the saved
        // rows.
        controller.pause().resume();
        assertEquals("2 countries, 1 blocked", discover.countriesInputEdit.getText().toString());
        // A fresh DiscoverFilter counts all three saved countries, the blocked one included.
        assertEquals(3, new DiscoverFilter(home).countries.size());

        // A new country screen, opened without the intent, lists saved states first: the two
        // forced rows, then the blocked one.
        CountryFilterAdapter reopened = Robolectric.buildActivity(CountryFilterActivity.class).setup().get().adapter;
        assertTrue(reopened.items.get(0).state.forced && reopened.items.get(1).state.forced);
        assertTrue(reopened.items.get(2).state.blocked);
    }

    @Test
    public void theDisclaimerOpensAgainOutsideSetupAndClosesOnContinue() {
        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        DisclaimerFragment fragment = (DisclaimerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
        // Outside the setup flow the agreement is already ticked and cannot be changed, so only
        // the continue button is left to press.
        assertTrue(fragment.disclaimerCheckBox.isChecked());
        assertFalse(fragment.disclaimerCheckBox.isEnabled());
        click(fragment.continueButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startingAChatWithoutAChatTypeShowsTheMessage() {
        // With both chat types off, starting a chat is refused with a toast.
        ClientRegistry.instance.client.video = false;
        ClientRegistry.instance.client.text = false;
        HomeActivity home = home();
        click(home.pagerAdapter.discoverFragment.buttonStartChat);
        assertEquals(home.getString(R.string.discover_select_chat_types), toastText());
        // Null here means no screen was opened for the refused start.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void startingAVideoChatRemindsOfTheGuidelinesThenAsksForCameraAndMicrophone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = home();
        DiscoverFragment discover = home.pagerAdapter.discoverFragment;
        // The first start shows the guidelines reminder as a child dialog tagged "SimpleDialog";
        // confirming it stores the time in the app's shared preferences.
        click(discover.buttonStartChat);
        SimpleDialog reminder = (SimpleDialog) discover.getChildFragmentManager().findFragmentByTag("SimpleDialog");
        click(reminder.getView().findViewById(R.id.confirmButton));
        // The default of -1 would mean the key was never written; the 60 s window leaves room for
        // the time the test took since the click.
        long shown = app.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).getLong("lastCommunityGuidelinesReminder", -1);
        assertTrue(System.currentTimeMillis() - shown < 60000);

        // Dexter asks through its own screen: the rationale first, then the system's answer.
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // The camera rationale is switched on before Dexter's screen is created, so that screen's
        // rationale dialog is expected first.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).create().get();
        ShadowLooper.idleMainLooper();
        Dialog rationale = ShadowDialog.getLatestDialog();
        // Accepting the rationale makes Dexter request camera and microphone together in one call.
        click(((androidx.appcompat.app.AlertDialog) rationale).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(dexter).getLastRequestedPermission().requestedPermissions));
        // The rationale is switched off before two denials are delivered (-1 is
        // PERMISSION_DENIED); the home screen then shows the video-chat permission toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{-1, -1});
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.permission_video_chat_text), toastText());

        // Within the week the reminder is not shown again; granted permissions open the search.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(discover.buttonStartChat);
        // This time the search opens directly and no Dexter screen is started.
        assertEquals(DiscoverActivity.class.getName(), startedClass(home));
        assertNull(discover.getChildFragmentManager().findFragmentByTag("SimpleDialog"));
    }
}
