/*
 * Tests the discover screen against a local ChatServer with two kinds of client: the app's own
 * realtime client, and Peer websocket clients that the test drives with the same JSON array
 * frames. setUp resets the singletons, sets a UK locale, starts the server, connects, and places
 * the app in Amsterdam. Tests then register, open DiscoverActivity, and make peers that search so
 * the server pairs them with the app. A Peer keeps futures by message id so each request can block
 * for its acknowledgement, and it keeps every other frame as a push that last reads back newest
 * first. await turns the main looper until a condition holds, so replies handled on other threads
 * reach the UI.
 */
package com.galvilio.globalis.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.net.URI;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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

import app.chat.ChatManager;
import app.chat.ClientRegistry;
import app.chat.UserCredentials;
import app.misc.ChatTextFragment;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;
import app.task.ResultTask;
import chat.ChatMessage;
import com.galvilio.globalis.activities.DisclaimerActivity;
import com.galvilio.globalis.discover.dialogs.DiscoverBlockedDialog;
import com.galvilio.globalis.discover.dialogs.DiscoverReportDialog;
import com.galvilio.globalis.misc.chat.ChatMessageAdapter;
import com.galvilio.globalis.misc.chat.ChatMessageInputFragment;
import com.galvilio.globalis.misc.chat.PublisherControlFragment;
import com.galvilio.globalis.services.ClearNotificationService;
import nl.overv.vreemden.R;
import server.ChatServer;
import testsupport.AppTestSupport;
import user.UserProfile;

/**
 * The discover screen against the server stand-in: the app is one client, a Peer the test drives
 * through the same protocol is the other.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends AppTestSupport {

    private ChatServer server;
    /**
     * Every peer a test makes, closed in tearDown.
     */
    private final List<Peer> peers = new CopyOnWriteArrayList<>();
    /**
     * Set by register; stays null in tests that do not register.
     */
    private String appUser;
    /**
     * The default locale from before setUp changed it, put back in tearDown.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        // With all three cleared, getInstance builds new objects after the socket URL below is
        // set, and the next registration makes a new user.
        RealtimeClient.instance = null;
        ChatManager.instance = null;
        UserCredentials.userIdentifier = null;
        // Distances show in km outside the US.
        Locale.setDefault(Locale.UK);
        server = new ChatServer(0);
        server.start();
        System.setProperty("app.socketUrl", server.getUrl());
        RealtimeClient.getInstance().connect();
        // The client state must reach 3 before the registry and the location are set.
        await(() -> RealtimeClient.getInstance().state == 3);
        ClientRegistry.instance.client.video = false;
        Location amsterdam = new Location("test");
        amsterdam.setLatitude(52.373);
        amsterdam.setLongitude(4.892);
        // Partner distances are measured from this location.
        UserCredentials.profile.geo.location = amsterdam;
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(locale);
        ShadowLooper.idleMainLooper();
        RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
        // Peers are closed, blocking, before the server stops.
        for (Peer peer : peers) {
            peer.closeBlocking();
        }
        server.stop();
    }

    /**
     * Opening the screen shows the searching status with the manager in state 2. A peer searching
     * for text chat is then paired with the app: the manager reaches state 4 with a session of
     * type 2 for the peer's user, the peer gets a discoverChat push naming the app user, and a
     * ChatTextFragment is shown.
     */
    @Test
    public void searchSendsTheFiltersShowsSearchingAndIsPairedWithAPeer() throws Exception {
        DiscoverActivity activity = open();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.status_searching), activity.searchFragment.statusText.getText().toString());
        assertEquals(2, ChatManager.getInstance().state);

        Peer peer = peer(51.219, 4.402);
        peer.request("discoverSearch", obj("chatTypes", new JSONArray().put("text")));
        await(() -> ChatManager.getInstance().state == 4);
        assertEquals(peer.user, ChatManager.getInstance().session.userIdentifier);
        assertEquals(2, ChatManager.getInstance().session.type);
        assertEquals(appUser, peer.last("discoverChat").getString("userIdentifier"));
        await(() -> chat(activity) instanceof ChatTextFragment);
    }

    /**
     * The card for an Antwerp peer shows its gender, its age, a distance of about 130 km, the
     * place with a flag, and a map centred near the peer.
     */
    @Test
    public void thePartnerCardShowsGenderAgeDistanceAndPlace() throws Exception {
        DiscoverActivity activity = pairedWithPeer(51.219, 4.402);
        SearchFragment search = activity.searchFragment;
        await(() -> search.profileLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.status_loading_connect_session), search.statusText.getText().toString());
        assertEquals(activity.getString(R.string.profile_gender_female), search.genderText.getText().toString());
        // The expected age counts whole years from the peer's birth date to today in UTC.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 1, 1), LocalDate.now(ZoneOffset.UTC)).getYears()), search.ageText.getText().toString());
        // Amsterdam to Antwerp is about 130 km.
        String distance = search.distanceText.getText().toString();
        // The pattern accepts 120 to 139 km; the straight-line distance works out to about 133 km.
        assertTrue(distance, distance.matches("1[23]\\d km away"));
        assertTrue(search.locationText.getText().toString().startsWith("Antwerpen, Vlaanderen, "));
        assertEquals(View.VISIBLE, search.locationFlag.getVisibility());
        assertNotNull(search.locationFlag.getDrawable());
        // A tolerance of 0.01 around 51.22 accepts the peer's 51.219.
        assertEquals(51.22, search.map.getCameraPosition().target.latitude, 0.01);
    }

    /**
     * A peer about 1 km away shows profile_distance_close. After the locale is switched to US and
     * the first peer resets the pairing, a New York peer's distance comes out in miles.
     */
    @Test
    public void aNearbyPartnerIsCloseAndAFarOneIsInMilesForTheUs() throws Exception {
        DiscoverActivity activity = pairedWithPeer(52.38, 4.9);
        SearchFragment search = activity.searchFragment;
        await(() -> search.profileLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.profile_distance_close), search.distanceText.getText().toString());

        // Changed after the first card, so only the next card is formatted with the US locale.
        Locale.setDefault(Locale.US);
        {
            // With search and chat both true, the peer's reset ends the pairing; the wait below
            // sees the card hide and the manager return to state 2.
            peers.get(0).request("discoverReset", obj("search", true, "chat", true));
            await(() -> search.profileLayout.getVisibility() == View.GONE && ChatManager.getInstance().state == 2);
            // New York is about 5860 km (3640 mi) away.
            peer(40.713, -74.006).request("discoverSearch", obj("chatTypes", new JSONArray().put("text")));
            await(() -> search.profileLayout.getVisibility() == View.VISIBLE);
            String distance = search.distanceText.getText().toString();
            // The pattern accepts 3600 to 3699 miles.
            assertTrue(distance, distance.matches("36\\d\\d mi away"));
        }
    }

    /**
     * Typing sends a typing state to the peer before any send. Sending adds a local message,
     * delivers it to the peer and clears the field. A peer message arrives as a remote message,
     * and the peer's typing state shows the chat_remote_typing subtitle.
     */
    @Test
    public void textChatSendsEchoesReceivesAndShowsTyping() throws Exception {
        DiscoverActivity activity = pairedWithPeer(51.219, 4.402);
        Peer peer = peers.get(0);
        String chatId = ChatManager.getInstance().session.chatIdentifier;
        ChatMessageInputFragment input = input(activity);
        ChatMessageAdapter adapter = ChatManager.getInstance().getMessageAdapter();

        EditText edit = input.getView().findViewById(R.id.messageEdit);
        edit.setText("Hallo");
        // Only text is set here and send is not pressed, so this push comes from typing alone.
        await(() -> peer.last("chatTypingState") != null && peer.last("chatTypingState").optBoolean("typing"));
        click(input.getView().findViewById(R.id.sendButton));
        // The sent message is in the adapter as local once the click is handled.
        await(() -> adapter.getCount() == 1);
        ChatMessage sent = (ChatMessage) adapter.getItem(0);
        assertTrue(sent.local);
        assertEquals("Hallo", sent.text);
        await(() -> peer.last("chatMessage") != null);
        assertEquals("Hallo", peer.last("chatMessage").getString("text"));
        assertEquals("", edit.getText().toString());

        // The peer's message names the current chat identifier, taken from the session above.
        peer.request("chatMessage", obj("chatIdentifier", chatId, "text", "Hoi"));
        await(() -> adapter.getCount() == 2);
        assertFalse(((ChatMessage) adapter.getItem(1)).local);
        // Received messages use view type 1 in the adapter.
        assertEquals(1, adapter.getItemViewType(1));

        peer.request("chatTypingState", obj("chatIdentifier", chatId, "typing", true));
        await(() -> activity.getString(R.string.chat_remote_typing).equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
        // The "typing" subtitle clears itself 5 s after the last typing state.
        await(() -> activity.getSupportActionBar().getSubtitle() == null);
    }

    /**
     * The 500 ms sleep gives a message time to reach the adapter or the peer if one were sent, so
     * the two checks below can show that nothing was.
     */
    @Test
    public void anEmptyMessageSendsNothing() throws Exception {
        DiscoverActivity activity = pairedWithPeer(51.219, 4.402);
        ChatMessageInputFragment input = input(activity);
        click(input.getView().findViewById(R.id.sendButton));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ChatManager.getInstance().getMessageAdapter().getCount());
        assertNull(peers.get(0).last("chatMessage"));
    }

    /**
     * A friend request from the peer toasts chat_like_received. Pressing like then toasts
     * chat_like_accepted and sends the peer a userFriendRequest from the app user with
     * isAcceptance true.
     */
    @Test
    public void likesAreSentAndToldIncomingAndMutual() throws Exception {
        DiscoverActivity activity = pairedWithPeer(51.219, 4.402);
        Peer peer = peers.get(0);
        // The request names the app user and the current chat, so the app takes it as a like from
        // its partner.
        peer.request("userFriendRequest", obj("targetUserIdentifier", appUser, "chatIdentifier", ChatManager.getInstance().session.chatIdentifier));
        await(() -> activity.getString(R.string.chat_like_received).equals(toastText()));

        click(control(activity).getView().findViewById(R.id.likeButton));
        await(() -> activity.getString(R.string.chat_like_accepted).equals(toastText()));
        await(() -> peer.last("userFriendRequest") != null);
        assertEquals(appUser, peer.last("userFriendRequest").getString("userIdentifier"));
        assertTrue(peer.last("userFriendRequest").getBoolean("isAcceptance"));
    }

    /**
     * Reporting the partner for spam sends the reported peer a discoverQueue push with flags 1 and
     * takes the app back to searching. Then a new peer pairs with the app and reports it. The
     * warning dialog holds the manager in state 1, and acknowledging it returns the app to state
     * 2.
     */
    @Test
    public void aReportSendsTheReasonAndTheReportedUserIsWarnedAndSearchesAgain() throws Exception {
        DiscoverActivity activity = pairedWithPeer(51.219, 4.402);
        Peer reported = peers.get(0);
        click(control(activity).getView().findViewById(R.id.reportButton));
        DiscoverReportDialog dialog = (DiscoverReportDialog) chat(activity).getChildFragmentManager().findFragmentByTag("DiscoverReportDialog");
        assertNotNull(dialog);
        // Outside a video chat the video reasons are hidden.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.buttonNoFace).getVisibility());
        click(dialog.getView().findViewById(R.id.buttonSpam));
        // The report dialog sends on the reason click with no further confirmation.
        await(() -> reported.last("discoverQueue") != null && reported.last("discoverQueue").optInt("flags") == 1);
        // The reporter leaves the chat for a new search.
        await(() -> chat(activity) == null && ChatManager.getInstance().state == 2);

        // Now the app is the one reported: a warning, and a new search once acknowledged.
        Peer reporter = peer(50.847, 4.357);
        reporter.request("discoverSearch", obj("chatTypes", new JSONArray().put("text")));
        // Waiting for the peer's discoverChat push as well ensures both sides are paired before
        // the report is sent.
        await(() -> ChatManager.getInstance().state == 4 && reporter.last("discoverChat") != null);
        reporter.request("userReport", obj("targetUserIdentifier", appUser, "reason", "spam"));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ChatManager.getInstance().state);
        click(warning.getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> ChatManager.getInstance().state == 2);
    }

    /**
     * Three new peers each report the app user once before the activity opens. The blocked dialog
     * then shows a reported reason with an expiration and its identifier, copies the identifier on
     * a tap, and opens the guidelines while the activity finishes.
     */
    @Test
    public void aBannedUserSeesTheBlockNoticeWithItsIdentifier() throws Exception {
        register();
        for (int i = 0; i < 3; i++) {
            peer(50.847, 4.357).request("userReport", obj("targetUserIdentifier", appUser, "reason", "spam"));
        }
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        await(() -> activity.searchFragment.getChildFragmentManager().findFragmentByTag("DiscoverBlockedDialog") != null);
        DiscoverBlockedDialog dialog = (DiscoverBlockedDialog) activity.searchFragment.getChildFragmentManager().findFragmentByTag("DiscoverBlockedDialog");
        assertNotNull(dialog.identifier);
        TextView info = dialog.getView().findViewById(R.id.infoText);
        TextView identifier = dialog.getView().findViewById(R.id.identifierText);
        assertTrue(info.getText().toString().contains("reported"));
        // If the unknown-expiration string is absent, the notice carries an expiration.
        assertFalse(info.getText().toString().contains(activity.getString(R.string.block_expiration_unknown)));
        assertEquals(activity.getString(R.string.block_identifier, dialog.identifier), identifier.getText().toString());

        click(identifier);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The identifier copied is the dialog's own field, checked against the clip's first item.
        assertEquals(dialog.identifier, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.clipboard_copy), toastText());

        click(dialog.getView().findViewById(R.id.communityGuidelinesButton));
        assertEquals(DisclaimerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Closing the notice leaves the discover screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * A short press on the search button toasts chat_search_hold and keeps the chat in state 4. A
     * press held through the circle animation sends discoverQueue with startNewChat and returns
     * the app to searching.
     */
    @Test
    public void holdingTheSearchButtonSkipsToANewSearchAndAShortPressHints() throws Exception {
        DiscoverActivity activity = pairedWithPeer(51.219, 4.402);
        Peer peer = peers.get(0);
        PublisherControlFragment control = control(activity);
        View button = control.getView().findViewById(R.id.searchButton);

        // The hold is measured by this animation, so it must exist before the touches.
        assertNotNull(control.searchCircleAnimation);
        // A short press: released before the circle filled.
        button.dispatchTouchEvent(motion(MotionEvent.ACTION_DOWN));
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(activity.getString(R.string.chat_search_hold), toastText());
        assertEquals(4, ChatManager.getInstance().state);

        // Held: the circle fills (its animation runs as the main loop turns).
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        await(() -> peer.last("discoverQueue") != null && peer.last("discoverQueue").optBoolean("startNewChat"));
        await(() -> chat(activity) == null && ChatManager.getInstance().state == 2);
    }

    /**
     * A chat posts an ongoing notification under NOTIFICATION_ID, and creating
     * ClearNotificationService removes it. An interstitial is loaded during the chat; when the
     * partner leaves, the app goes back to searching with a different interstitial object in
     * place.
     */
    @Test
    public void aChatShowsTheOngoingNotificationAndAnAdComesBetweenChats() throws Exception {
        DiscoverActivity activity = pairedWithPeer(51.219, 4.402);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(DiscoverActivity.NOTIFICATION_ID);
        assertNotNull(notification);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Robolectric.buildService(ClearNotificationService.class).create();
        assertNull(shadowOf(manager).getNotification(DiscoverActivity.NOTIFICATION_ID));

        // The loaded interstitial is kept so the wait below can tell a new one from it by
        // identity.
        Object ad = activity.adManager.interstitialAd;
        assertNotNull(ad);
        // The partner leaves: the ad shows, and the search follows when it is closed.
        peers.get(0).request("discoverReset", obj("search", true, "chat", true));
        await(() -> ChatManager.getInstance().state == 2 && activity.adManager.interstitialAd != null && activity.adManager.interstitialAd != ad);
        assertNull(chat(activity));
    }

    /**
     * Running the chat manager's timeout task directly toasts alert_stream_timeout and returns the
     * app to searching with no chat fragment.
     */
    @Test
    public void aStreamTimeoutToldAndSearchesAgain() throws Exception {
        DiscoverActivity activity = pairedWithPeer(51.219, 4.402);
        // With no interstitial set, the return to searching does not go through an ad.
        activity.adManager.interstitialAd = null;
        ChatManager.getInstance().timeoutTask.run();
        await(() -> activity.getString(R.string.alert_stream_timeout).equals(toastText()));
        await(() -> ChatManager.getInstance().state == 2 && chat(activity) == null);
    }

    @Test
    public void aSearchRefusedForAnUnknownReasonGoesBack() throws Exception {
        // Without a registered user the server refuses the search.
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        // The refusal arrives as an AlertDialog; the wait covers the server's reply, and pressing
        // OK finishes the activity.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    // ---- helpers ----

    private void register() throws Exception {
        // register returns a task that is waited on; the identifier it stored is kept as appUser
        // for peers to target.
        ResultTask<Void> registered = UserProfile.register();
        await(registered::isDone);
        appUser = UserCredentials.userIdentifier;
        assertNotNull(appUser);
    }

    /**
     * Registering first means the search the activity starts is made for a registered user; the
     * unregistered case is tested separately.
     */
    private DiscoverActivity open() throws Exception {
        register();
        return Robolectric.buildActivity(DiscoverActivity.class).setup().get();
    }

    /**
     * Adds a peer at the given coordinates that searches for text chat, and returns once the chat
     * fragment and its publisher control view exist. As the first peer of a test, it is
     * peers.get(0).
     */
    private DiscoverActivity pairedWithPeer(double latitude, double longitude) throws Exception {
        DiscoverActivity activity = open();
        Peer peer = peer(latitude, longitude);
        peer.request("discoverSearch", obj("chatTypes", new JSONArray().put("text")));
        await(() -> chat(activity) != null && control(activity) != null && control(activity).getView() != null);
        return activity;
    }

    /**
     * Null when no chat is shown, such as between chats.
     */
    static Fragment chat(DiscoverActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(DiscoverActivity.CHAT_TAG);
    }

    /**
     * Throws NullPointerException when no chat fragment is shown, so callers first wait for chat
     * to be non-null, as pairedWithPeer does.
     */
    static PublisherControlFragment control(DiscoverActivity activity) {
        return (PublisherControlFragment) chat(activity).getChildFragmentManager().findFragmentById(R.id.publisherControlFragment);
    }

    private static ChatMessageInputFragment input(DiscoverActivity activity) {
        return (ChatMessageInputFragment) chat(activity).getChildFragmentManager().findFragmentById(R.id.messageInputFragment);
    }

    /**
     * The peer connects with a 5 s limit and then makes its requests in order: handshake,
     * registration (whose identifier becomes user), a female profile born in 1990, and a location.
     * Each one waits for its acknowledgement, so the peer is complete when it is returned.
     */
    private Peer peer(double latitude, double longitude) throws Exception {
        Peer peer = new Peer(server.getUrl());
        peers.add(peer);
        assertTrue(peer.connectBlocking(5, TimeUnit.SECONDS));
        peer.request("handshake", obj("platform", "test"));
        peer.user = peer.request("localRegistration", new JSONObject()).getString("userIdentifier");
        peer.request("localEditProfile", obj("profile", obj("gender", "female", "birthDay", 1, "birthMonth", 1, "birthYear", 1990)));
        peer.request("localDeviceLocation", obj("latitude", latitude, "longitude", longitude, "provider", "test"));
        return peer;
    }

    /**
     * A touch at (0,0) with no meta state, timed with uptimeMillis, so the down and up events
     * carry current times.
     */
    private static MotionEvent motion(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 0, 0, 0);
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(motion(action));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles after the click so that handlers it posts run before the next check.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the latest toast (StyledToast shows its own view). */
    private static String toastText() {
        // Returning null lets await callers poll before any toast has been shown.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        while (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Takes the last child of each group on the way down.
            view = group.getChildAt(group.getChildCount() - 1);
        }
        return ((TextView) view).getText().toString();
    }

    /**
     * Allows 20 s of wall-clock time. Each round moves the main looper's clock on by 20 ms and
     * sleeps 20 ms, so that work posted from other threads can arrive. The final idle runs what
     * the satisfying event posted.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Keys and values alternate, so obj("a", 1, "b", 2) gives {"a":1,"b":2}. An odd count, a
     * non-String key or a value JSONObject refuses ends up as an IllegalStateException.
     */
    static JSONObject obj(Object... keysAndValues) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return object;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A second client that speaks the app's protocol. */
    static class Peer extends WebSocketClient {
        /**
         * Futures by message id; each is removed when its acknowledgement arrives.
         */
        final Map<String, CompletableFuture<JSONObject>> acks = new ConcurrentHashMap<>();
        /**
         * Every frame that is not an acknowledgement, in order of arrival.
         */
        final List<JSONArray> pushes = new CopyOnWriteArrayList<>();
        /**
         * The identifier from the peer's own registration.
         */
        String user;

        Peer(String url) {
            super(URI.create(url.replaceFirst("^http", "ws")));
        }

        /**
         * Sends the frame [title, data, id] and blocks up to 10 s for the acknowledgement with
         * that id, throwing TimeoutException after that. It then idles the main looper so the app
         * handles whatever the request caused before the test goes on.
         */
        JSONObject request(String title, JSONObject data) throws Exception {
            String id = UUID.randomUUID().toString();
            CompletableFuture<JSONObject> ack = new CompletableFuture<>();
            // The future is stored before sending, so even a fast reply finds it.
            acks.put(id, ack);
            send(new JSONArray().put(title).put(data).put(id).toString());
            JSONObject answer = ack.get(10, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            return answer;
        }

        /** The latest push with this title, or null. */
        JSONObject last(String title) {
            // Searches from the newest push back; the data at index 1 is returned, or null if it
            // is not an object.
            for (int i = pushes.size() - 1; i >= 0; i--) {
                if (title.equals(pushes.get(i).optString(0))) {
                    return pushes.get(i).optJSONObject(1);
                }
            }
            return null;
        }

        @Override
        public void onMessage(String message) {
            try {
                // A frame that is not a JSON array throws here, on the socket's thread.
                received(new JSONArray(message));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private void received(JSONArray frame) throws JSONException {
            // The acknowledgement completes the future whose id matches messageId, with
            // messageData; an unknown id is dropped.
            if ("acknowledgement".equals(frame.optString(0))) {
                JSONObject data = frame.getJSONObject(1);
                CompletableFuture<JSONObject> ack = acks.remove(data.getString("messageId"));
                if (ack != null) {
                    ack.complete(data.getJSONObject("messageData"));
                }
            } else {
                pushes.add(frame);
            }
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        /**
         * Errors are not recorded, so a failed request shows up as a timeout in request.
         */
        @Override
        public void onError(Exception e) {
        }
    }
}
