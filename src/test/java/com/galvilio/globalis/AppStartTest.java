/*
 * Robolectric tests of app start-up. They check that App.onCreate moves older values from the
 * default preferences into the AppPrefs.PREFS_NAME file and registers the App on the default
 * EventBus. They also cover the three LaunchActivity screens: still connecting, an error whose
 * retry routes to SetupActivity once a ChatServer listens, and forbidden, with a dialog that opens
 * the Play Store. The socket address reaches the app through the app.socketUrl system property,
 * which is set before the activity is built and cleared in a finally block so later tests don't
 * inherit it.
 */
package com.galvilio.globalis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvilio.globalis.activities.LaunchActivity;
import com.galvilio.globalis.activities.SetupActivity;

import java.net.ServerSocket;
import java.util.Collections;

import nl.overv.vreemden.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;
import server.ChatServer;
import setup.AppPrefs;
import testsupport.AppTestSupport;
import testsupport.UiWait;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    @Test
    public void startsFromTheLauncherWithPreferencesMigratedAndConnectionEventsSubscribed() throws Exception {
        // The Robolectric application is the App, and its onCreate has already run once, so it
        // must already be registered on the default EventBus before the test does anything.
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(EventBus.getDefault().isRegistered(app));

        // An older install kept its values in the default preferences: a new start moves them.
        SharedPreferences old = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so all four values, including a long and a string set, are
        // stored before onCreate runs again below.
        old.edit().putString("userIdentifier", "u-1").putBoolean("disclaimerAgreed", true).putLong("lastCommunityGuidelinesReminder", 5L)
                .putStringSet("countryFilters", Collections.singleton("NL")).commit();
        removeDefaultEventBus();
        // onCreate is run a second time with the old values in place, and the assertions below
        // check that each key arrived in the app's own file under the same name and type.
        app.onCreate();
        SharedPreferences prefs = app.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("u-1", prefs.getString("userIdentifier", null));
        assertTrue(prefs.getBoolean("disclaimerAgreed", false));
        assertEquals(5L, prefs.getLong("lastCommunityGuidelinesReminder", 0L));
        assertEquals(Collections.singleton("NL"), prefs.getStringSet("countryFilters", null));
        // Only disclaimerAgreed is checked for removal from the default file, as proof that the
        // values were moved rather than copied.
        assertTrue(!old.contains("disclaimerAgreed"));
        assertTrue(EventBus.getDefault().isRegistered(app));

        // Resolves the manifest's launcher entry, which proves LaunchActivity is the activity the
        // launcher starts.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        // A server that takes the connection but never answers keeps the launcher connecting.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Port 0 gave a free port, and the socket is never accepted from, so the operating
            // system queues the connection but no reply ever comes and the launcher stays on its
            // connecting text with the progress bar visible.
            System.setProperty("app.socketUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/v2/websocket");
            LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
            assertEquals(app.getString(R.string.launch_connecting), activity.statusText.getText().toString());
            assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        } finally {
            System.clearProperty("app.socketUrl");
        }
    }

    @Test
    public void theLauncherOffersTryAgainWhileTheServerIsUnreachableAndRoutesOnceItIsUp() throws Exception {
        // The port comes from a socket that is closed at once, so nothing listens there at first
        // and connecting fails; the ChatServer later binds this same port.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("app.socketUrl", "http://127.0.0.1:" + port + "/v2/websocket");
        // Clearing the shared RealtimeClient keeps the launcher from reusing a client left by an
        // earlier test.
        RealtimeClient.instance = null;
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        UiWait.await(() -> activity.retryButton.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.launch_error), activity.statusText.getText().toString());

        ChatServer server = new ChatServer(port);
        server.start();
        try {
            // The retry can only succeed now because the server has just started on the port that
            // refused the first attempt.
            UiWait.click(activity.retryButton);
            UiWait.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(SetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Ends the shared client's connection before the server stops, so the next test does
            // not start with a live client.
            RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
            server.stop();
            System.clearProperty("app.socketUrl");
        }
    }

    @Test
    public void forbiddenShowsAccessDeniedWithTheStoreButton() {
        Context context = RuntimeEnvironment.getApplication();
        // The reason and exceptionMessage extras put LaunchActivity straight into its forbidden
        // state, and the exception text must then appear in the denial dialog.
        Intent intent = new Intent(context, LaunchActivity.class)
                .putExtra("reason", "forbidden")
                .putExtra("exceptionMessage", "ForbiddenException: banned");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        assertEquals(context.getString(R.string.launch_forbidden), activity.statusText.getText().toString());
        AlertDialog dialog = activity.deniedDialog;
        assertTrue(dialog.isShowing());
        // android.R.id.message is the standard message view inside an AlertDialog.
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("ForbiddenException: banned"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work of the click, so the store intent is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        // The store link is built from the app's own package name, so it follows whatever
        // applicationId the test build uses.
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), store.getDataString());
    }
}
