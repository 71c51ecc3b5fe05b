/*
 * Robolectric tests drive the app's video chat from DiscoverActivity against RtcPeer, a second
 * client on a local ChatServer that relays each side's chatRTC messages to the other. setUp clears
 * the static singletons, points the realtime client at the new server, waits for its connection,
 * adds a front and a back camera and registers the app's user. Each test first calls paired, which
 * registers the peer, lets both sides search in an order that decides which one offers, and opens
 * the activity. The test then checks fields of the resulting CallSession and RtcClient. tearDown
 * drains the RTC executor and the main looper before disconnecting both clients and stopping the
 * server.
 */
package com.galvilio.globalis.discover;

import static com.galvilio.globalis.discover.DiscoverTest.await;
import static com.galvilio.globalis.discover.DiscoverTest.chat;
import static com.galvilio.globalis.discover.DiscoverTest.obj;
import static testsupport.UiWait.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.galvilio.globalis.discover.dialogs.DiscoverReportDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoFrame;

import app.call.AudioRecordErrorHandler;
import app.call.AudioTrackErrorHandler;
import app.call.CallSession;
import app.call.RtcClient;
import app.chat.ChatManager;
import app.chat.ClientRegistry;
import app.chat.UserCredentials;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;
import app.task.ResultTask;
import nl.overv.vreemden.R;
import server.ChatServer;
import testsupport.AppTestSupport;
import user.UserProfile;

/**
 * The video chat between the app and a second client that answers with the org.webrtc stand-in,
 * the signalling relayed by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatTest extends AppTestSupport {

    /**
     * A new server for each test, built with port 0; its actual port is read back through getPort
     * for the expected STUN URL.
     */
    private ChatServer server;
    /**
     * Set by paired; the null check in tearDown covers a run that fails before paired assigns it.
     */
    private RtcPeer peer;
    /**
     * Copied into the peer by paired, and it also lets paired's last wait skip the chat-fragment
     * check.
     */
    private boolean peerSilent;

    @Before
    public void setUp() throws Exception {
        // Clearing the singletons makes the getInstance calls below build fresh objects, so no
        // state is carried over from the previous test's server.
        RealtimeClient.instance = null;
        ChatManager.instance = null;
        UserCredentials.userIdentifier = null;
        server = new ChatServer(0);
        server.start();
        // The server URL is published before the realtime client is fetched and connected below.
        System.setProperty("app.socketUrl", server.getUrl());
        RealtimeClient.getInstance().connect();
        // Polls until the client's state reads 3 before the registry flags are changed.
        await(() -> RealtimeClient.getInstance().state == 3);
        // The app's client offers video chat and not text chat, which matches the peer's search
        // for "video" in paired.
        ClientRegistry.instance.client.video = true;
        ClientRegistry.instance.client.text = false;
        // Two shadow cameras with ids "front" and "back" and matching LENS_FACING values; the menu
        // test expects the capturer to start on "front" and switch to "back".
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        for (int facing : new int[] {CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_BACK}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
            shadowOf(cameras).addCamera(facing == CameraCharacteristics.LENS_FACING_FRONT ? "front" : "back", characteristics);
        }
        // register returns a task that is polled until it is done, so each test begins with a
        // registered user.
        ResultTask<Void> registered = UserProfile.register();
        await(registered::isDone);
    }

    @After
    public void tearDown() throws Exception {
        // Blocks until an empty task submitted to RtcClient.executor has run, before the main
        // looper is idled and the client is disconnected.
        RtcClient.executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        // Ends the app's connection as a requested disconnect; the peer is closed and the server
        // is stopped after it.
        RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
        if (peer != null) {
            peer.closeBlocking();
        }
        server.stop();
    }

    @Test
    public void aVideoMatchSetsUpTheCallWithItsIceServersAndRole() throws Exception {
        // With paired(true) the app searches first, so the app is the initiator and the peer's
        // discoverChat message says it is not.
        DiscoverActivity activity = paired(true);
        CallSession call = ChatManager.getInstance().callSession;
        assertTrue(call.initiator);
        assertFalse(peer.last("discoverChat").getBoolean("initiator"));
        assertEquals(1, call.signalingParameters.iceServers.size());
        assertEquals("stun:127.0.0.1:" + server.getPort(), call.signalingParameters.iceServers.get(0).urls.get(0));
        // The connection and local audio track appear later than the session, so they are awaited
        // before the factory and video track are asserted.
        await(() -> call.rtcClient.peerConnection != null && call.rtcClient.localAudioTrack != null);
        assertNotNull(call.rtcClient.peerConnectionFactory);
        assertNotNull(call.rtcClient.localVideoTrack);
        assertTrue(chat(activity) instanceof VideoChatFragment);

        // A report dialog closed before the partner's profile arrives is left alone; the next one offers the wrong gender.
        View report = DiscoverTest.control(activity).getView().findViewById(R.id.reportButton);
        // The report dialog lives in the chat fragment's child fragment manager, and it is looked
        // up there by its tag.
        FragmentManager dialogs = chat(activity).getChildFragmentManager();
        report.performClick();
        // Running pending transactions right away lets findFragmentByTag find the dialog on the
        // next line, and after the dismiss it removes the dialog before the second click.
        dialogs.executePendingTransactions();
        ((DiscoverReportDialog) dialogs.findFragmentByTag("DiscoverReportDialog")).dismiss();
        dialogs.executePendingTransactions();
        // The button takes the next click once the main thread has turned.
        ShadowLooper.idleMainLooper();
        click(report);
        // The dialog is looked up by tag again, so this checks the one opened by the second click.
        await(() -> dialogs.findFragmentByTag("DiscoverReportDialog").getView().findViewById(R.id.buttonWrongGender).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theOfferAnswerAndCandidatesCrossAndTheChatGoesLive() throws Exception {
        // As initiator the app sends the offer; both peer connections have to reach CONNECTED
        // before the recorded messages are checked.
        paired(true);
        RtcClient rtc = ChatManager.getInstance().callSession.rtcClient;
        await(() -> rtc.peerConnection != null && rtc.peerConnection.connectionState() == PeerConnection.PeerConnectionState.CONNECTED);
        await(() -> peer.pc.connectionState() == PeerConnection.PeerConnectionState.CONNECTED);
        // The first message the peer received that holds an "sdp" key must be the app's offer, and
        // at least one ICE candidate must have crossed as well.
        assertEquals("offer", peer.received.stream().filter(data -> data.has("sdp")).findFirst().get().getString("type"));
        assertTrue(peer.received.stream().anyMatch(data -> "candidate".equals(data.optString("type"))));
        // The bitrate cap shows up on the sender some time after the connection, so it is awaited
        // as non-null and then compared with 900000.
        await(() -> rtc.videoSender.getParameters().encodings.get(0).maxBitrateBps != null);
        assertEquals(Integer.valueOf(900000), rtc.videoSender.getParameters().encodings.get(0).maxBitrateBps);
        assertEquals(4, ChatManager.getInstance().state);
    }

    @Test
    public void asTheAnsweringSideTheAppAnswersAndTheCallConnects() throws Exception {
        // With paired(false) the peer searches before the activity starts, so the app receives the
        // offer and answers it.
        paired(false);
        CallSession call = ChatManager.getInstance().callSession;
        assertFalse(call.initiator);
        RtcClient rtc = call.rtcClient;
        await(() -> rtc.peerConnection != null && rtc.peerConnection.connectionState() == PeerConnection.PeerConnectionState.CONNECTED);
        assertEquals("answer", peer.received.stream().filter(data -> data.has("sdp")).findFirst().get().getString("type"));
        // Once the call is connected the queue for early remote candidates reads null.
        assertNull(rtc.queuedRemoteCandidates);
    }

    @Test
    public void theVideoScreenShowsThePartnerFullAndSwapsOnTheFirstFrame() throws Exception {
        DiscoverActivity activity = paired(true);
        CallSession call = ChatManager.getInstance().callSession;
        VideoChatFragment fragment = (VideoChatFragment) chat(activity);
        // Each video container holds exactly one renderer view; the remote one is full screen and
        // the local one is the picture-in-picture.
        await(() -> fragment.fullscreenVideoView.getChildCount() == 1 && fragment.pipVideoView.getChildCount() == 1);
        assertSame(call.remoteRenderer, fragment.fullscreenVideoView.getChildAt(0));
        assertSame(call.localRenderer, fragment.pipVideoView.getChildAt(0));
        // Swapped until the partner's first frame shows.
        assertSame(call.remoteRenderer, call.localSinkProxy.target);
        // A 640x480 frame with rotation 0 and timestamp 0 on the remote sink stands for the
        // partner's first frame; the looper is idled so the work it posts to the main thread runs.
        call.remoteSinkProxy.onFrame(new VideoFrame(new VideoFrame.Buffer() {
            public int getWidth() {
                return 640;
            }

            public int getHeight() {
                return 480;
            }
        }, 0, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(call.swappedFeeds);
        assertSame(call.remoteRenderer, call.remoteSinkProxy.target);
        // A tap on the own picture swaps them again.
        call.localRenderer.performClick();
        assertSame(call.localRenderer, call.remoteSinkProxy.target);

        // commitNow detaches the fragment synchronously; after the looper is idled, both
        // containers must have released their renderer views.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(0, fragment.fullscreenVideoView.getChildCount());
        assertEquals(0, fragment.pipVideoView.getChildCount());
    }

    @Test
    public void theMenuMutesTheMicrophoneAndThePartnerAndSwitchesCamera() throws Exception {
        DiscoverActivity activity = paired(true);
        CallSession call = ChatManager.getInstance().callSession;
        RtcClient rtc = call.rtcClient;
        await(() -> rtc.peerConnection != null && rtc.peerConnection.connectionState() == PeerConnection.PeerConnectionState.CONNECTED);
        VideoChatFragment fragment = (VideoChatFragment) chat(activity);
        // A RoboMenu is filled by the fragment's own onCreateOptionsMenu so that the items can be
        // selected directly.
        Menu menu = new RoboMenu(activity);
        fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());

        MenuItem microphone = menu.findItem(R.id.action_local_audio);
        assertEquals(activity.getString(R.string.chat_microphone_disable), microphone.getTitle().toString());
        // The title flips from "disable" to "enable" as soon as the item is selected, while the
        // track's enabled flag is polled with await.
        fragment.onOptionsItemSelected(microphone);
        assertEquals(activity.getString(R.string.chat_microphone_enable), microphone.getTitle().toString());
        await(() -> !rtc.localAudioTrack.enabled());

        MenuItem partner = menu.findItem(R.id.action_remote_audio);
        // The partner's audio is turned off and on again; each step is checked on the first audio
        // track of the remote stream.
        fragment.onOptionsItemSelected(partner);
        assertEquals(activity.getString(R.string.chat_remote_audio_enable), partner.getTitle().toString());
        await(() -> rtc.remoteStream != null && !rtc.remoteStream.audioTracks.get(0).enabled());
        fragment.onOptionsItemSelected(partner);
        await(() -> rtc.remoteStream.audioTracks.get(0).enabled());

        // The capturer keeps its camera in a field named cameraName, read through reflection; the
        // get helper below lets the await condition read it.
        Field name = rtc.videoCapturer.getClass().getDeclaredField("cameraName");
        name.setAccessible(true);
        assertEquals("front", name.get(rtc.videoCapturer));
        fragment.onOptionsItemSelected(menu.findItem(R.id.action_swap_camera));
        await(() -> "back".equals(get(name, rtc.videoCapturer)));

        // Leaving the chat gives the audio mode and the volume keys back.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertEquals(AudioManager.STREAM_VOICE_CALL, activity.getVolumeControlStream());
        // Stopping the chat must remove the fragment and put back MODE_NORMAL and
        // USE_DEFAULT_STREAM_TYPE.
        ChatManager.getInstance().stop(true, true, null);
        await(() -> chat(activity) == null && audio.getMode() == AudioManager.MODE_NORMAL);
        assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, activity.getVolumeControlStream());
    }

    @Test
    public void anAudioDeviceErrorEndsTheCallAndSearchesAgain() throws Exception {
        paired(true);
        RtcClient rtc = ChatManager.getInstance().callSession.rtcClient;
        await(() -> rtc.peerConnection != null);
        // A record error is raised through a handler bound to this RtcClient; the client marks
        // itself failed, the chat state goes back to 2 and the session drops its rtcClient.
        new AudioRecordErrorHandler(rtc).onWebRtcAudioRecordError("record failed");
        await(() -> rtc.isError && ChatManager.getInstance().state == 2);
        assertNull(ChatManager.getInstance().callSession.rtcClient);
        // The factory is released after the state change, so it is awaited rather than asserted.
        await(() -> rtc.peerConnectionFactory == null);
    }

    @Test
    public void anAudioPlayoutErrorEndsTheCallToo() throws Exception {
        paired(false);
        RtcClient rtc = ChatManager.getInstance().callSession.rtcClient;
        // The playout error takes the same path on the answering side, without waiting for a peer
        // connection first.
        new AudioTrackErrorHandler(rtc).onWebRtcAudioTrackInitError("track failed");
        await(() -> rtc.isError && ChatManager.getInstance().state == 2);
    }

    @Test
    public void thePartnerLeavingTearsTheCallDownAndSearchesAgain() throws Exception {
        DiscoverActivity activity = paired(true);
        CallSession call = ChatManager.getInstance().callSession;
        RtcClient rtc = call.rtcClient;
        await(() -> rtc.peerConnection != null && rtc.peerConnection.connectionState() == PeerConnection.PeerConnectionState.CONNECTED);
        // The connection is kept in a local variable because rtc.peerConnection is set to null
        // during teardown, and its CLOSED state is checked after that.
        PeerConnection pc = rtc.peerConnection;
        // The process's crash reporter stays in place through the teardown.
        Thread.UncaughtExceptionHandler reporter = Thread.getDefaultUncaughtExceptionHandler(), own = (thread, error) -> { };
        // A no-op handler is installed; the assertSame after teardown shows the teardown did not
        // replace it, and then the original handler is put back for later tests.
        Thread.setDefaultUncaughtExceptionHandler(own);
        // The peer asks the server to reset with search off and chat on, and the app has to go
        // back to state 2 and drop its peer connection.
        peer.request("discoverReset", obj("search", false, "chat", true));
        await(() -> ChatManager.getInstance().state == 2 && rtc.peerConnection == null);
        assertSame(own, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(reporter);
        assertEquals(PeerConnection.PeerConnectionState.CLOSED, pc.connectionState());
        assertNull(call.localRenderer);
        assertNull(call.remoteRenderer);
        assertNull(rtc.peerConnectionFactory);
        await(() -> chat(activity) == null);
    }

    @Test
    public void aPartnerDroppingDuringSetUpEndsTheCallAndSearchesAgain() throws Exception {
        // The partner's connection drops before it answers.
        peerSilent = true;
        paired(true);
        RtcClient rtc = ChatManager.getInstance().callSession.rtcClient;
        await(() -> rtc.peerConnection != null);
        // With peerSilent the peer never sent "ready" or any RTC message, so the app is still
        // setting up when the peer's socket closes.
        peer.closeBlocking();
        // Just after the close the state still reads 3.
        assertEquals(3, ChatManager.getInstance().state);
        // The server keeps the chat for a moment in case the partner comes back.
        await(() -> ChatManager.getInstance().state == 2 && rtc.peerConnectionFactory == null);
        assertNull(rtc.peerConnection);
        assertNull(ChatManager.getInstance().callSession.localRenderer);
    }

    // ---- helpers ----

    /** The app searches; the peer searches after (the app then makes the offer) or before. */
    private DiscoverActivity paired(boolean appOffers) throws Exception {
        // The peer connects with a five-second limit, then does a handshake, registers and saves a
        // profile, all through blocking requests.
        peer = new RtcPeer(server.getUrl());
        peer.silent = peerSilent;
        assertTrue(peer.connectBlocking(5, TimeUnit.SECONDS));
        peer.request("handshake", obj("platform", "test"));
        // The peer's own user id from the registration reply is stored on it.
        peer.user = peer.request("localRegistration", new JSONObject()).getString("userIdentifier");
        peer.request("localEditProfile", obj("profile", obj("gender", "female", "birthDay", 1, "birthMonth", 1, "birthYear", 1990)));
        // When the app is to answer, the peer searches first, so the app finds a waiting partner.
        if (!appOffers) {
            peer.request("discoverSearch", obj("chatTypes", new JSONArray().put("video")));
        }
        // setup() runs the activity's lifecycle up to resumed, which starts the app's own search.
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        if (appOffers) {
            // The app has to reach state 2 before the peer searches, so that the app is the side
            // waiting and ends up making the offer.
            await(() -> ChatManager.getInstance().state == 2);
            peer.request("discoverSearch", obj("chatTypes", new JSONArray().put("video")));
        }
        // A silent peer never sends "ready", so only the call session and its RtcClient are
        // awaited in that case.
        await(() -> ChatManager.getInstance().callSession != null && ChatManager.getInstance().callSession.rtcClient != null
                && (peerSilent || chat(activity) != null));
        return activity;
    }

    /**
     * Turns IllegalAccessException into an unchecked IllegalStateException, so callers do not need
     * to catch it.
     */
    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A second client: DiscoverTest's protocol peer, whose call runs on the org.webrtc stand-in. */
    static final class RtcPeer extends DiscoverTest.Peer implements PeerConnection.Observer, SdpObserver {
        /**
         * Each rtcData object the peer received, in arrival order; it is written from onMessage
         * and read by the test thread, hence the copy-on-write list.
         */
        final List<JSONObject> received = new CopyOnWriteArrayList<>();
        final PeerConnection pc;
        /**
         * Candidates held until a remote description is set; it is used only from pushed and
         * drain.
         */
        private final List<IceCandidate> early = new ArrayList<>();
        /**
         * When true, pushed ignores discoverChat and chatRTC messages: it sends no "ready" and
         * records nothing.
         */
        boolean silent;
        /**
         * Passed to the audio source and to every createOffer and createAnswer call; the
         * OfferToReceiveVideo pair is added after the tracks are created.
         */
        private final MediaConstraints constraints = new MediaConstraints();

        RtcPeer(String url) {
            super(url);
            PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(null).createInitializationOptions());
            PeerConnectionFactory factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
            // No ICE servers are configured; the peer itself observes the connection's events.
            pc = factory.createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()), this);
            // One audio track and one video track, both under stream id "peer".
            pc.addTrack(factory.createAudioTrack("peerA", factory.createAudioSource(constraints)), List.of("peer"));
            pc.addTrack(factory.createVideoTrack("peerV", factory.createVideoSource(false)), List.of("peer"));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        }

        @Override
        public void onMessage(String message) {
            // The base class handles each frame before pushed does, and the frame's first item is
            // the title while its second is an optional object.
            super.onMessage(message);
            try {
                JSONArray frame = new JSONArray(message);
                pushed(frame.getString(0), frame.optJSONObject(1));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private void pushed(String title, JSONObject data) throws Exception {
            // Each side sends "ready" once it learns of the chat, and the other side's "ready" is
            // what makes the initiator send its offer.
            if ("discoverChat".equals(title) && !silent) {
                rtc(obj("type", "ready"));
            }
            // Only the rtcData of a chatRTC message is used; the rest of the message is left to
            // the base class.
            JSONObject rtc = "chatRTC".equals(title) && !silent ? data.getJSONObject("rtcData") : null;
            if (rtc == null) {
                return;
            }
            received.add(rtc);
            switch (rtc.getString("type")) {
                case "ready":
                    // The peer offers only if its latest discoverChat message marked it as
                    // initiator; otherwise it waits for the app's offer.
                    if (last("discoverChat").getBoolean("initiator")) {
                        pc.createOffer(this, constraints);
                    }
                    break;
                case "offer":
                case "answer":
                    // The SDP type string, "offer" or "answer", maps to SessionDescription.Type;
                    // an offer is answered right away.
                    pc.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.fromCanonicalForm(rtc.getString("type")), rtc.getString("sdp")));
                    if ("offer".equals(rtc.getString("type"))) {
                        pc.createAnswer(this, constraints);
                    }
                    // Any candidates held in early are added once the remote description is in
                    // place.
                    drain();
                    break;
                case "candidate":
                    // The app's messages may overtake each other: a candidate before the offer waits for it.
                    early.add(new IceCandidate(rtc.getString("id"), rtc.getInt("label"), rtc.getString("candidate")));
                    drain();
                    break;
                default:
            }
        }

        private void rtc(JSONObject data) {
            // Wraps the data as ["chatRTC", {"rtcData": data}], the same shape that pushed reads
            // from the app.
            send(new JSONArray().put("chatRTC").put(obj("rtcData", data)).toString());
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            // The description is set locally and sent with its canonical type, so the app receives
            // "offer" or "answer" together with the SDP text.
            pc.setLocalDescription(this, sdp);
            rtc(obj("type", sdp.type.canonicalForm(), "sdp", sdp.description));
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // The keys label, id and candidate are the ones pushed reads when it rebuilds an
            // IceCandidate from the app.
            rtc(obj("type", "candidate", "label", candidate.sdpMLineIndex, "id", candidate.sdpMid, "candidate", candidate.sdp));
        }

        @Override
        public void onSetSuccess() {
        }

        /** On the socket's thread, after the messages before. */
        private void drain() {
            // Nothing is added while no remote description is set; clearing the list afterwards
            // means each held candidate is added exactly once.
            if (pc.getRemoteDescription() != null) {
                early.forEach(pc::addIceCandidate);
                early.clear();
            }
        }

        @Override
        public void onCreateFailure(String error) {
        }

        @Override
        public void onSetFailure(String error) {
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        @Override
        public void onAddStream(MediaStream stream) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
        }

        @Override
        public void onRenegotiationNeeded() {
        }
    }
}
