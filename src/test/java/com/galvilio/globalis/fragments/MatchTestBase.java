package com.galvilio.globalis.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import app.chat.UserCredentials;
import app.json.JsonObject;
import app.misc.RunnableAction;
import app.model.Match;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;
import app.request.LocalRegistrationRequest;
import app.request.UserFriendRequest;
import io.realm.Realm;
import server.ChatServer;
import testsupport.AppTestSupport;

/**
 * Starts the server stand-in, empties the local matches, and connects and registers the app's
 * user on demand; a MatchPeer is the other user.
 */
abstract class MatchTestBase extends AppTestSupport {
    ChatServer server;
    MatchPeer peer;
    Realm realm;

    @Before
    public void startServer() {
        // The realm is opened only after this reset, so the test sees the state it leaves behind.
        server = new ChatServer(0);
        server.start();
        System.setProperty("app.socketUrl", server.getUrl());
        // A fresh client per test, so no connection state carries over from an earlier test.
        RealtimeClient.instance = new RealtimeClient();
        // Cleared so that connectApp's wait for an identifier cannot be ended early by one left
        // from an earlier test.
        UserCredentials.userIdentifier = null;
        new RunnableAction(11).run();
        realm = Realm.getDefaultInstance();
    }

    @After
    public void stopServer() {
        realm.close();
        if (peer != null) {
            peer.close();
        }
        RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
        // The server stops last, after the app and the peer have let go of their connections.
        server.stop();
    }

    /** Connects the app, registers its user and returns the user's identifier. */
    String connectApp() {
        RealtimeClient.getInstance().connect();
        // Registration is sent only once the socket is up.
        waitFor(() -> RealtimeClient.getInstance().isConnected());
        new LocalRegistrationRequest().send();
        // The identifier is set when the server's answer arrives.
        waitFor(() -> UserCredentials.userIdentifier != null);
        return UserCredentials.userIdentifier;
    }

    /** A match between the app's user and a new peer, made by a like from each; returns its id. */
    long matchWithPeer() throws Exception {
        String me = connectApp();
        peer = new MatchPeer(server.getUrl());
        // The peer likes first; the app's like then makes the match from both sides.
        peer.request("userFriendRequest", new JSONObject().put("targetUserIdentifier", me));
        UserFriendRequest like = new UserFriendRequest();
        like.targetUserIdentifier = peer.userIdentifier;
        like.send();
        // count() == 1 holds only if the realm had no match before this one.
        waitFor(() -> realm.where(Match.class).count() == 1);
        return realm.where(Match.class).findFirst().id;
    }

    static JsonObject json(String text) throws Exception {
        return new JsonObject(text);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only after a failed check, so a condition that is already true
        // returns even past it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Main-looper tasks run before each check, so results posted there are seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Leaves time for server and socket threads between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
