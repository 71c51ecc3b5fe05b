/*
 * Exercises RealtimeClient end to end over a real socket. The other side is either a ChatServer on
 * a local port, or a ScriptedServer whose lambda gets each message title and returns a reply or
 * null. Each test points app.socketUrl at its server, connects the shared client and polls with
 * await, which drains the Robolectric main looper between checks so that posted callbacks and
 * toasts run. Connection changes reach events through the EventBus subscription. setUp and
 * tearDown clear singletons, disconnect and stop servers, so no connection carries into the next
 * test.
 */
package app.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.galvilio.globalis.App;
import com.galvilio.globalis.activities.LaunchActivity;
import com.galvilio.globalis.activities.SupportActivity;
import com.galvilio.globalis.misc.exceptions.InvalidStateException;
import com.galvilio.globalis.misc.exceptions.SilentException;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import nl.overv.vreemden.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.chat.ChatManager;
import app.chat.ClientRegistry;
import app.chat.SubscriptionConfig;
import app.chat.UserCredentials;
import app.request.LocalDeviceLocationRequest;
import app.request.LocalEditProfileRequest;
import app.request.UserReportRequest;
import app.task.ResultTask;
import events.ConnectionChangeEvent;
import server.ChatServer;
import user.UserProfile;
import testsupport.AppTestSupport;
import testsupport.ScriptedServer;

@RunWith(RobolectricTestRunner.class)
public class RealtimeTest extends AppTestSupport {

    /**
     * A CopyOnWriteArrayList, because the default POSTING mode adds events on whatever thread
     * posts them while the test thread reads the list.
     */
    private final List<ConnectionChangeEvent> events = new CopyOnWriteArrayList<>();
    private ChatServer server;
    private ScriptedServer scripted;

    @Before
    public void setUp() {
        // Clearing both instances makes the next getInstance start fresh, so state, sessionId and
        // filters from an earlier test are not reused.
        RealtimeClient.instance = null;
        SubscriptionConfig.instance = null;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // A requested disconnect leaves no reconnect timer (as the reconnect test checks), so no
        // retry outlives this test.
        RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
        if (server != null) server.stop();
        if (scripted != null) scripted.stop(1000);
    }

    @Subscribe
    public void onConnectionChangeEvent(ConnectionChangeEvent event) {
        events.add(event);
    }

    @Test
    public void connectsWithAHandshakeAndHandlesPushes() throws Exception {
        // Only the analytics entries logged after this point are compared, so earlier tests'
        // entries don't matter.
        List<String> analytics = FirebaseAnalytics.getInstance(App.getInstance()).events;
        int logged = analytics.size();
        RealtimeClient client = connect(startServer().getUrl());
        // connect() returns with the client in state 2 while the handshake is pending. State 3
        // follows the connected event.
        assertEquals(2, client.state);
        await(() -> lastEvent().connected, 10);
        assertEquals(3, client.state);
        assertNotNull(client.sessionId);
        assertTrue(client.authenticated);
        assertEquals(Arrays.asList("connection_state_connecting", "connection_state_connected"), analytics.subList(logged, logged + 2));

        // The handshake's service config: the stand-in always allows NL and BE and has no defaults.
        SubscriptionConfig.Filters filters = SubscriptionConfig.getInstance().filters;
        // Polled, because the filters may arrive after the connected event.
        await(() -> !filters.alwaysAllowCountryFilters.isEmpty(), 5);
        assertEquals(Arrays.asList("NL", "BE"), filters.alwaysAllowCountryFilters);
        assertTrue(filters.defaultCountryFilters.isEmpty());
        // A push ("discoverStats") reaches its handler.
        await(() -> ClientRegistry.instance.count == 1, 5);
    }

    @Test
    public void reconnectValidatesTheKnownSessionAndDropsAnUnknownOne() throws Exception {
        RealtimeClient client = connect(startServer().getUrl());
        await(() -> client.state == 3, 10);
        String session = client.sessionId;
        // A requested disconnect keeps sessionId, so the next connect presents the old session and
        // gets it confirmed unchanged.
        client.onDisconnected(DisconnectReason.REQUESTED, null);
        // A search the server does not confirm is stopped.
        ChatManager.getInstance().state = 2;
        client.connect();
        await(() -> client.state == 3, 10);
        assertEquals(session, client.sessionId);
        assertEquals(1, ChatManager.getInstance().state);

        // A session the server does not know fails that connect; the next one makes a new session.
        client.onDisconnected(DisconnectReason.REQUESTED, null);
        // An id this server never issued. That connect fails, clears sessionId and leaves the
        // client in state 1 until connect is called again.
        client.sessionId = "gone";
        client.connect();
        await(() -> client.state == 1, 10);
        assertNull(client.sessionId);
        client.connect();
        await(() -> client.state == 3, 10);
        assertNotEquals(session, client.sessionId);
    }

    @Test
    public void unansweredRequestsTimeOutAndUnansweredHeartbeatsDropTheConnection() throws Exception {
        // Only the handshake gets an answer, so every later request and heartbeat goes unanswered.
        scripted = new ScriptedServer((title, conn) -> title.equals("handshake") ? json("sessionIdentifier", "s1") : null);
        RealtimeClient client = connect(scripted.getUrl());
        await(() -> client.state == 3, 10);
        ResultTask<Void> report = new UserReportRequest().send();
        await(report::isDone, 15);
        // The unanswered report settles within 15 s as a SilentException.
        assertTrue(report.getException() instanceof SilentException);

        await(() -> lastEvent().reason == DisconnectReason.ERROR, 20);
        assertEquals(1, client.state);
        // Exactly four unanswered heartbeats are sent before the client drops the connection with
        // ERROR.
        assertEquals(4, scripted.received.stream().filter("heartbeat"::equals).count());
    }

    @Test
    public void reconnectsAfterADropWithNoticesButNotAfterARequestedDisconnect() throws Exception {
        App app = App.getInstance();
        // false means a screen is shown, so a lost connection is announced with a toast and
        // retried.
        app.enabled = false;
        RealtimeClient client = connect(startServer().getUrl());
        await(() -> client.state == 3, 10);
        int port = server.getPort();
        server.stop();
        await(() -> app.getString(R.string.connection_lost_temp).equals(latestToast()), 30);
        assertEquals(DisconnectReason.ERROR, lastEvent().reason);
        assertTrue(lastEvent().reconnecting);

        // A new server on the same port lets the scheduled reconnect succeed, and
        // connection_restored is shown.
        server = new ChatServer(port);
        server.start();
        await(() -> app.getString(R.string.connection_restored).equals(latestToast()), 15);
        assertEquals(3, client.state);
        // The restored connection leaves the current screen in place.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // The requested disconnect clears the reconnect timer at once. The 1.5 s wait confirms the
        // client stays in state 1.
        client.onDisconnected(DisconnectReason.REQUESTED, null);
        assertNull(client.reconnectTimer);
        Thread.sleep(1500);
        assertEquals(1, client.state);
    }

    @Test
    public void aReconnectOnANewSessionLogsTheStoredUserInAgain() throws Exception {
        App.getInstance().enabled = false;
        RealtimeClient client = connect(startServer().getUrl());
        await(() -> client.state == 3, 10);
        // Registration sets UserCredentials.userIdentifier. The login on the new session must
        // replace it, because the new server does not know this user.
        ResultTask<Void> registered = UserProfile.register();
        await(registered::isDone, 5);
        String user = UserCredentials.userIdentifier;
        assertNotNull(user);
        int port = server.getPort();
        server.stop();
        await(() -> client.state == 1, 30);

        // The new server knows neither the session nor the user: the login on the new session gets a new one.
        server = new ChatServer(port);
        server.start();
        // Waits for both the connection and a changed user id, so the edit below runs as the new
        // user and fails if no login happened.
        await(() -> client.state == 3 && !user.equals(UserCredentials.userIdentifier), 15);
        LocalEditProfileRequest edit = new LocalEditProfileRequest();
        edit.name = "Anna";
        edit.nameChanged = true;
        ResultTask<Void> edited = edit.send();
        await(edited::isDone, 5);
        assertNull(edited.getException());
    }

    @Test
    public void aDropWhileNoScreenIsShownIsMadeGoodWhenAScreenStarts() throws Exception {
        // true marks all screens as hidden, so the drop is neither announced nor retried. The
        // client stays in state 1 even once the server is back.
        App.getInstance().enabled = true;
        RealtimeClient client = connect(startServer().getUrl());
        await(() -> client.state == 3, 10);
        int port = server.getPort();
        server.stop();
        await(() -> client.state == 1, 30);
        server = new ChatServer(port);
        server.start();
        Thread.sleep(1500);
        assertEquals(1, client.state);

        // Starting any activity brings the connection back without another connect call.
        Robolectric.buildActivity(SupportActivity.class).setup();
        await(() -> client.state == 3, 10);
    }

    @Test
    public void aForbiddenClientIsSentToTheLaunchScreen() throws Exception {
        // Every message, the handshake included, gets a session-id reply, so the connection comes
        // up before the error push.
        scripted = new ScriptedServer((title, conn) -> json("sessionIdentifier", "s1"));
        App app = App.getInstance();
        app.enabled = false;
        RealtimeClient client = connect(scripted.getUrl());
        await(() -> client.state == 3, 10);
        // A forbidden error push ends the connection with DENIED and no reconnect. It also starts
        // LaunchActivity with reason=forbidden as an extra.
        scripted.push("error", json("error", "forbidden"));
        await(() -> shadowOf(app).peekNextStartedActivity() != null, 10);
        assertEquals(1, client.state);
        assertEquals(DisconnectReason.DENIED, lastEvent().reason);
        assertFalse(lastEvent().reconnecting);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("forbidden", intent.getStringExtra("reason"));
    }

    @Test
    public void requestsAreSettledByTheirAcknowledgement() throws Exception {
        RealtimeClient client = connect(startServer().getUrl());
        await(() -> client.state == 3, 10);

        // The request settles on the server's acknowledgement. These coordinates make this server
        // set the profile's country to NL.
        LocalDeviceLocationRequest location = new LocalDeviceLocationRequest();
        location.latitude = 52.37;
        location.longitude = 4.89;
        ResultTask<Void> located = location.send();
        await(located::isDone, 5);
        assertNull(located.getException());
        assertEquals("NL", UserCredentials.profile.geo.countryCode);

        // Editing a profile before logging in is refused with the error the server names.
        LocalEditProfileRequest edit = new LocalEditProfileRequest();
        edit.name = "Anna";
        edit.nameChanged = true;
        ResultTask<Void> edited = edit.send();
        await(edited::isDone, 5);
        // Nothing has logged in on this connection, so the reply's notLoggedIn reason arrives as
        // an InvalidStateException.
        assertTrue(edited.getException() instanceof InvalidStateException);
        assertEquals("notLoggedIn", ((InvalidStateException) edited.getException()).getReason());
    }

    @Test
    public void aRefusedOrDroppedHandshakeLeavesTheClientDisconnected() throws Exception {
        // Every message, the handshake included, gets an internal error. The client posts one
        // event and ends unauthenticated in state 1.
        scripted = new ScriptedServer((title, conn) -> json("error", "internal"));
        RealtimeClient client = connect(scripted.getUrl());
        await(() -> events.size() == 1, 10);
        assertEquals(1, client.state);
        assertFalse(client.authenticated);
        scripted.stop(1000);

        // The connection is closed with the abnormal-closure code 1006 on the first message. The
        // event is silent and no reconnect timer is set.
        scripted = new ScriptedServer((title, conn) -> {
            conn.closeConnection(1006, "dropped");
            return null;
        });
        client.connect();
        await(() -> events.size() == 2, 10);
        assertEquals(1, client.state);
        assertEquals(DisconnectReason.ERROR, lastEvent().reason);
        assertTrue(lastEvent().silent);
        assertNull(client.reconnectTimer);

        // A disconnect while the socket is still opening closes the socket once it opens.
        scripted.stop(1000);
        scripted = new ScriptedServer((title, conn) -> null);
        connect(scripted.getUrl());
        // The disconnect comes right after connect, before the socket has opened. The await checks
        // that the server saw a client but has no open connection left.
        client.onDisconnected(DisconnectReason.REQUESTED, null);
        await(() -> scripted.client != null && scripted.getConnections().isEmpty(), 10);
    }

    private ConnectionChangeEvent lastEvent() {
        // Returns a new ConnectionChangeEvent when none has arrived, so the await lambdas can read
        // fields without an index error.
        return events.isEmpty() ? new ConnectionChangeEvent() : events.get(events.size() - 1);
    }

    private ChatServer startServer() {
        // Port 0 is passed. Tests that restart the server read the actual port back with getPort.
        server = new ChatServer(0);
        server.start();
        return server;
    }

    private static RealtimeClient connect(String url) {
        // Set before getInstance, so the client connects to this server.
        System.setProperty("app.socketUrl", url);
        RealtimeClient client = RealtimeClient.getInstance();
        client.connect();
        return client;
    }

    private static JSONObject json(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (Exception e) {
            // JSONObject.put declares a checked JSONException. Rethrowing it unchecked lets the
            // helper be used inside the server lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the latest toast's text through its textview child, or returns null when no toast
        // has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.textview)).getText().toString();
    }

    /** Waits for the condition, running the main thread's tasks meanwhile. */
    private static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            // Throws AssertionError past the deadline, so a condition that never holds fails the
            // test instead of hanging it.
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A final drain runs the tasks posted by the last step before the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
