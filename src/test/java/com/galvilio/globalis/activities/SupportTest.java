/*
 * Checks four separate features under Robolectric, and each test sets up its own state. They cover
 * the support web page and its mail button, push messages and token uploads against a local
 * ChatServer, account deletion up to the exit call, and how StyledToast looks. Waits use waitFor,
 * which turns the main looper and sleeps between checks.
 */
package com.galvilio.globalis.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.UserCredentials;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;
import app.request.LocalRegistrationRequest;
import app.toast.StyledToast;

import com.galvilio.globalis.dialogs.AccountDeleteDialog;
import com.galvilio.globalis.services.fcm.AppFirebaseMessagingService;

import java.security.Permission;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import nl.overv.vreemden.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ChatServer;
import setup.AppPrefs;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SupportTest extends AppTestSupport {

    /**
     * Checks up to 500 times, idling the main looper and sleeping 20 ms between checks, which
     * gives about 10 s; the final assert fails if the condition is still false then.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Descends into the first child of each ViewGroup in the latest toast view until it reaches a
     * leaf; the cast fails if that leaf is not a TextView.
     */
    private static TextView toastText() {
        View view = ShadowToast.getLatestToast().getView();
        while (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (TextView) view;
    }

    /**
     * Matches a whole log message exactly, not a part of it.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(item -> message.equals(item.msg));
    }

    /**
     * With Dutch qualifiers, the support menu item starts SupportActivity, whose WebView loads
     * support.php with the app's and the device's language and locale. Page callbacks then switch
     * the progress bar and the WebView and show load errors in a toast. The mail button asks
     * first, and yes opens a chooser around a SENDTO mailto intent.
     */
    @Test
    public void supportPageCarriesTheLocalesAndTheMailButtonOpensTheMailIntentAfterYes() {
        // This sets the resource configuration only; the device parameters are compared with
        // Locale.getDefault, so the two pairs can differ.
        RuntimeEnvironment.setQualifiers("nl-rNL");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_support);
        Intent open = shadowOf(home).getNextStartedActivity();
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, open).setup().get();

        // Parsing the loaded URL lets the path and each query parameter be checked on their own,
        // whatever their order.
        Uri page = Uri.parse(shadowOf(support.webView).getLastLoadedUrl());
        assertEquals("/static/html/support.php", page.getPath());
        assertEquals("nl", page.getQueryParameter("appLanguage"));
        assertEquals("nl_NL", page.getQueryParameter("appLocale"));
        assertEquals(Locale.getDefault().getLanguage(), page.getQueryParameter("deviceLanguage"));
        assertEquals(Locale.getDefault().toString(), page.getQueryParameter("deviceLocale"));

        WebViewClient client = shadowOf(support.webView).getWebViewClient();
        // The client's callbacks are called directly, as the WebView would call them.
        client.onPageFinished(support.webView, page.toString());
        assertEquals(View.GONE, support.webProgressBar.getVisibility());
        assertEquals(View.VISIBLE, support.webView.getVisibility());
        // The error code -2 is passed, but the assertion checks that the description is what the
        // toast shows, formatted by error_1param.
        client.onReceivedError(support.webView, -2, "net::ERR_NAME_NOT_RESOLVED", page.toString());
        assertEquals(support.getString(R.string.error_1param, "net::ERR_NAME_NOT_RESOLVED"), toastText().getText().toString());

        support.findViewById(R.id.sendSupportEmailButton).performClick();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button posts the chooser start; idling runs it.
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());
        assertArrayEquals(new String[]{"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Support request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * A registration over a live connection uploads one push token. A NEW_TOKEN intent to the
     * messaging service sends a new token to the server, and a MESSAGING_EVENT intent gets its
     * sender, data and notification body logged.
     */
    @Test
    public void pushMessagesAreReadAndANewTokenIsSentToTheServer() throws Exception {
        ChatServer server = new ChatServer(0);
        server.start();
        System.setProperty("app.socketUrl", server.getUrl());
        // A new client, created after the socket URL is set.
        RealtimeClient.instance = new RealtimeClient();
        // Cleared so the registration below creates a new user.
        UserCredentials.userIdentifier = null;
        try {
            RealtimeClient.getInstance().connect();
            waitFor(() -> RealtimeClient.getInstance().isConnected());
            // Registering sends the token Firebase Messaging hands out.
            new LocalRegistrationRequest().send();
            // Exactly one token must be on the server before the new one is sent, so contains
            // below can only match the new upload.
            waitFor(() -> server.getFcmTokens().size() == 1);

            // nanoTime makes the token differ from any earlier token in the run.
            String token = "fresh:" + System.nanoTime();
            Intent newToken = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token);
            Robolectric.buildService(AppFirebaseMessagingService.class, newToken).create().startCommand(0, 1);
            waitFor(() -> server.getFcmTokens().contains(token));

            // In the library's message format, "gcm.n.e" set to "1" marks a notification part
            // whose body is "gcm.n.body", and the remaining plain extra, matchId, shows up in the
            // data payload, as the logged {matchId=7} confirms.
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender-1")
                    .putExtra("gcm.n.e", "1").putExtra("gcm.n.body", "You have a new match").putExtra("matchId", "7");
            Robolectric.buildService(AppFirebaseMessagingService.class, message).create().startCommand(0, 2);
            assertTrue(logged("From: sender-1"));
            assertTrue(logged("Message data payload: {matchId=7}"));
            assertTrue(logged("Message Notification Body: You have a new match"));
        } finally {
            // Runs even when an assertion fails, and clearing the property keeps later tests from
            // using this server's URL.
            RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
            server.stop();
            System.clearProperty("app.socketUrl");
        }
    }

    /**
     * Confirming deletion removes every key in the app preferences except a deleteRealm flag set
     * to true, empties the StrangersFilters preferences, and clears dirty and the session id.
     * After a second of looper time, the activity has finished, the home launcher is started, and
     * exit is called with 0 and logged as step 5.
     */
    @Test
    public void deletingTheAccountClearsTheDeviceAndEndsTheProcess() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SharedPreferences prefs = home.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString("someSetting", "x").commit();
        home.getSharedPreferences("StrangersFilters", 0).edit().putInt("minAge", 20).commit();
        // Set so the test can see the deletion reset it.
        UserCredentials.dirty = true;

        new AccountDeleteDialog().show(home.getSupportFragmentManager(), "delete");
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        CountDownLatch exited = new CountDownLatch(1);
        AtomicInteger status = new AtomicInteger(-1);
        // The manager turns System.exit into a recorded status and a SecurityException, so the
        // exit cannot end the test JVM; the latch lets the test wait for it, and finally puts the
        // previous manager back.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status.set(code);
                exited.countDown();
                // Throwing is what keeps the exit from going through.
                throw new SecurityException("exit stopped by the test");
            }
        });
        try {
            ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(prefs.contains("someSetting"));
            assertTrue(prefs.getBoolean("deleteRealm", false));
            assertTrue(home.getSharedPreferences("StrangersFilters", 0).getAll().isEmpty());
            assertFalse(UserCredentials.dirty);
            assertNull(RealtimeClient.getInstance().sessionId);

            // Idling the looper for one second of clock runs the delayed steps that finish the
            // activity and call exit.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(home.isFinishing());
            Intent launcher = shadowOf(home).getNextStartedActivity();
            assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
            // The latch is awaited for up to 5 s instead of being read at once, so an exit called
            // off the main thread is counted too.
            assertTrue(exited.await(5, TimeUnit.SECONDS));
            assertEquals(0, status.get());
            assertTrue(logged("Exiting app: Step 5"));
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /**
     * For each of four styles, a toast asked for with LENGTH_SHORT comes out LENGTH_LONG, has the
     * style's background colour on its GradientDrawable, and shows "message"; only
     * Toast_Success_Premium is bold.
     */
    @Test
    public void styledToastsShowTheColoursBoldnessAndLengthOfTheirStyle() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each pair is a style id and the expected ARGB background colour; the premium colour is
        // read from the colorPremium resource.
        int[][] styles = {{R.style.Toast_Error, 0xFFC62828}, {R.style.Toast_Info, 0xFF455A64},
                {R.style.Toast_Success, 0xFF2E7D32}, {R.style.Toast_Success_Premium, home.getColor(R.color.colorPremium)}};
        for (int[] style : styles) {
            new StyledToast(Toast.LENGTH_SHORT, style[0], home, "message").showToast();
            Toast toast = ShadowToast.getLatestToast();
            assertEquals(Toast.LENGTH_LONG, toast.getDuration());
            GradientDrawable background = (GradientDrawable) toast.getView().getBackground();
            assertEquals(style[1], background.getColor().getDefaultColor());
            TextView text = toastText();
            assertEquals("message", text.getText().toString());
            // A null typeface counts as not bold, and the BOLD bit is tested by mask, so
            // BOLD_ITALIC counts as bold too.
            boolean bold = text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
            assertEquals(style[0] == R.style.Toast_Success_Premium, bold);
        }
        // Only the last toast, the premium one, is checked for this text colour.
        assertEquals(0xFF212121, toastText().getCurrentTextColor());
    }
}
