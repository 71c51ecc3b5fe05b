// Stand-in for org.webrtc (not served here; a media engine and network): a peer connection. It runs the offer/answer
// state machine, writes and reads a small SDP naming its tracks, gathers loopback host candidates and "connects" once
// both descriptions and a remote candidate are in. No media flows: remote tracks get no frames.
package org.webrtc;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * RTCConfiguration and its ICE servers are ignored, so unlike the library no STUN or TURN server
 * is contacted and no server-reflexive or relay candidates ever appear; the checks and SDP
 * handling here are also much looser than the library's native implementation.
 */
public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    /** Called on the factory's signalling thread. */
    public interface Observer {
        void onSignalingChange(SignalingState newState);
        void onIceConnectionChange(IceConnectionState newState);
        default void onConnectionChange(PeerConnectionState newState) {
        }
        void onIceConnectionReceivingChange(boolean receiving);
        void onIceGatheringChange(IceGatheringState newState);
        void onIceCandidate(IceCandidate candidate);
        void onIceCandidatesRemoved(IceCandidate[] candidates);
        void onAddStream(MediaStream stream);
        void onRemoveStream(MediaStream stream);
        void onDataChannel(DataChannel dataChannel);
        void onRenegotiationNeeded();
        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(List<String> urls) {
            if (urls == null || urls.isEmpty()) {
                throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
            }
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** One m-section of a description. */
    private static final class Section {
        final String kind;
        String mid;
        String direction = "sendrecv";
        String streamId;
        String trackId;

        Section(String kind, String mid) {
            this.kind = kind;
            this.mid = mid;
        }

        boolean sends() {
            return direction.equals("sendrecv") || direction.equals("sendonly");
        }
    }

    private static final SecureRandom random = new SecureRandom();

    private final PeerConnectionFactory factory;
    private final Observer observer;
    private final String iceUfrag = randomText(4);
    private final String icePwd = randomText(24);
    /**
     * A random 256-bit value formatted as a SHA-256 fingerprint; the library derives the
     * fingerprint from the DTLS certificate it generates and verifies it in a handshake, and
     * neither happens here.
     */
    private final String fingerprint = String.join(":", String.format("%064X", new BigInteger(256, random)).split("(?<=\\G..)"));
    private final long sessionId = random.nextLong() & Long.MAX_VALUE;
    private int sessionVersion = 1;
    private final List<RtpSender> senders = new ArrayList<>();
    private final Map<String, MediaStream> remoteStreams = new HashMap<>();
    private final Set<String> remoteTrackIds = new HashSet<>();
    private final List<IceCandidate> localCandidates = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceGatheringState gatheringState = IceGatheringState.NEW;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private volatile PeerConnectionState connectionState = PeerConnectionState.NEW;
    private boolean closed;

    /**
     * config is dropped here, whereas the library hands the ICE servers and other settings to the
     * native connection it creates.
     */
    PeerConnection(PeerConnectionFactory factory, RTCConfiguration config, Observer observer) {
        this.factory = factory;
        this.observer = observer;
    }

    public SessionDescription getLocalDescription() {
        return call(() -> localDescription);
    }

    public SessionDescription getRemoteDescription() {
        return call(() -> remoteDescription);
    }

    public PeerConnectionState connectionState() {
        return connectionState;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (track == null || streamIds == null) {
            throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
        }
        return call(() -> {
            boolean refused = closed;
            for (RtpSender sender : senders) {
                refused |= sender.track() == track;
            }
            if (refused) {
                throw new IllegalStateException("C++ addTrack failed.");
            }
            RtpSender sender = new RtpSender(track, streamIds);
            senders.add(sender);
            post(() -> {
                if (!closed) {
                    observer.onRenegotiationNeeded();
                }
            });
            return sender;
        });
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, writeDescription(true, constraints)));
            }
        });
    }

    /** Only after a remote offer is set (have-remote-offer or have-local-pranswer). */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("CreateAnswer called when PeerConnection is closed.");
            } else if (signalingState != SignalingState.HAVE_REMOTE_OFFER && signalingState != SignalingState.HAVE_LOCAL_PRANSWER) {
                sdpObserver.onCreateFailure("PeerConnection cannot create an answer in a state other than have-remote-offer or have-local-pranswer.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, writeDescription(false, constraints)));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> setDescription(true, sdpObserver, sdp));
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> setDescription(false, sdpObserver, sdp));
    }

    /** Refused before a remote description, for an unknown m-section, or for another ufrag than the remote one. */
    public boolean addIceCandidate(IceCandidate candidate) {
        return call(() -> {
            if (closed || remoteDescription == null || !candidate.sdp.contains("candidate:")) {
                return false;
            }
            List<Section> sections = sections(remoteDescription.description);
            boolean known = false;
            for (int i = 0; i < sections.size(); i++) {
                known |= candidate.sdpMid != null && !candidate.sdpMid.isEmpty()
                        ? candidate.sdpMid.equals(sections.get(i).mid) : candidate.sdpMLineIndex == i;
            }
            Matcher ufrag = Pattern.compile(" ufrag (\\S+)").matcher(candidate.sdp);
            if (!known || ufrag.find() && !ufrag.group(1).equals(attribute(remoteDescription.description, "ice-ufrag"))) {
                return false;
            }
            if (!remoteCandidates.contains(candidate)) {
                remoteCandidates.add(candidate);
            }
            maybeConnect();
            return true;
        });
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        return call(() -> {
            remoteCandidates.removeAll(Arrays.asList(candidates));
            return !closed;
        });
    }

    public void close() {
        call(() -> {
            if (!closed) {
                closed = true;
                setSignalingState(SignalingState.CLOSED);
                setIceConnectionState(IceConnectionState.CLOSED);
                setConnectionState(PeerConnectionState.CLOSED);
            }
            return null;
        });
    }

    /**
     * Only remote video tracks are disposed here; senders and their tracks are left alone, whereas
     * the library's dispose also disposes its senders, receivers and transceivers before freeing
     * the native connection.
     */
    public void dispose() {
        close();
        call(() -> {
            for (MediaStream stream : remoteStreams.values()) {
                stream.videoTracks.forEach(VideoTrack::dispose);
            }
            remoteStreams.clear();
            return null;
        });
    }

    private void setDescription(boolean local, SdpObserver sdpObserver, SessionDescription sdp) {
        List<Section> sections = sections(sdp.description);
        SignalingState next = nextState(local, sdp.type);
        SessionDescription offer = local ? remoteDescription : localDescription;
        // Only an m= line, an ice-ufrag, a fingerprint and, for answers, the order of m-line kinds
        // are checked; the library's SDP parser and validation reject far more malformed
        // descriptions.
        String error = sections.isEmpty() || attribute(sdp.description, "ice-ufrag") == null
                ? "Failed to parse SessionDescription: it needs an m= line and an ice-ufrag."
                : next == null ? "Called in wrong state: " + signalingState.name().toLowerCase(Locale.US).replace('_', '-')
                : attribute(sdp.description, "fingerprint") == null ? "Called with SDP without DTLS fingerprint."
                : sdp.type != SessionDescription.Type.OFFER && !kinds(sections).equals(kinds(sections(offer.description)))
                ? "The order of m-lines in answer doesn't match order in offer. Rejecting answer." : null;
        if (error != null) {
            sdpObserver.onSetFailure("Failed to set " + (local ? "local " : "remote ") + sdp.type.canonicalForm() + " sdp: " + error);
            return;
        }
        if (local) {
            localDescription = sdp;
        } else {
            remoteDescription = sdp;
        }
        setSignalingState(next);
        if (!local) {
            addRemoteTracks(sections);
        }
        sdpObserver.onSetSuccess();
        if (local && gatheringState == IceGatheringState.NEW) {
            gather(sections.get(0).mid);
        }
        maybeConnect();
    }

    /** The signalling state a description of this side and type leads to, or null where it may not be set. */
    private SignalingState nextState(boolean local, SessionDescription.Type type) {
        SignalingState offered = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
        SignalingState answering = local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        SignalingState prAnswered = local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER;
        if (type == SessionDescription.Type.OFFER) {
            return signalingState == SignalingState.STABLE || signalingState == offered ? offered : null;
        }
        if (signalingState != answering && signalingState != prAnswered) {
            return null;
        }
        return type == SessionDescription.Type.ANSWER ? SignalingState.STABLE : prAnswered;
    }

    /**
     * An offer has one m-section per sender, plus a receive-only one for each kind the constraints ask to receive
     * and no track sends. An answer follows the remote offer's m-sections, each sending a local track of its kind.
     */
    private String writeDescription(boolean offer, MediaConstraints constraints) {
        List<Section> sections = offer ? new ArrayList<>() : sections(remoteDescription.description);
        if (offer) {
            for (RtpSender sender : senders) {
                sections.add(new Section(sender.track().kind(), String.valueOf(sections.size())));
            }
            for (String kind : Arrays.asList(MediaStreamTrack.AUDIO_TRACK_KIND, MediaStreamTrack.VIDEO_TRACK_KIND)) {
                String key = kind.equals(MediaStreamTrack.VIDEO_TRACK_KIND) ? "OfferToReceiveVideo" : "OfferToReceiveAudio";
                if ("true".equals(constraints.find(key)) && !kinds(sections).contains(kind)) {
                    sections.add(new Section(kind, String.valueOf(sections.size())));
                }
            }
        }
        // Writes a minimal SDP with a single codec per m-section (VP8 or opus) and no ssrc or
        // header-extension lines, much less than the offers and answers the library generates.
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " " + sessionVersion++ + " IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE");
        sections.forEach(section -> sdp.append(' ').append(section.mid));
        sdp.append("\r\n");
        List<RtpSender> unused = new ArrayList<>(senders);
        for (Section section : sections) {
            RtpSender sender = null;
            for (RtpSender candidate : unused) {
                sender = sender == null && candidate.track().kind().equals(section.kind) ? candidate : sender;
            }
            unused.remove(sender);
            boolean receive = offer || section.sends();
            boolean video = section.kind.equals(MediaStreamTrack.VIDEO_TRACK_KIND);
            sdp.append(String.format("m=%s 9 UDP/TLS/RTP/SAVPF %s\r\nc=IN IP4 0.0.0.0\r\na=ice-ufrag:%s\r\na=ice-pwd:%s\r\n"
                            + "a=fingerprint:sha-256 %s\r\na=setup:%s\r\na=mid:%s\r\na=%s\r\n", section.kind, video ? "96" : "111",
                    iceUfrag, icePwd, fingerprint, offer ? "actpass" : "active", section.mid,
                    sender != null ? (receive ? "sendrecv" : "sendonly") : receive ? "recvonly" : "inactive"));
            if (sender != null) {
                sdp.append("a=msid:").append(sender.streamIds.isEmpty() ? "-" : sender.streamIds.get(0)).append(' ')
                        .append(sender.track().id()).append("\r\n");
            }
            sdp.append("a=rtcp-mux\r\na=rtpmap:").append(video ? "96 VP8/90000" : "111 opus/48000/2").append("\r\n");
        }
        return sdp.toString();
    }

    /** Each track a new remote description sends is announced by onAddTrack, each new stream then by onAddStream. */
    private void addRemoteTracks(List<Section> sections) {
        List<RtpReceiver> receivers = new ArrayList<>();
        List<MediaStream> streams = new ArrayList<>();
        List<MediaStream> newStreams = new ArrayList<>();
        for (Section section : sections) {
            boolean video = section.kind.equals(MediaStreamTrack.VIDEO_TRACK_KIND);
            if (section.trackId == null || !section.sends() || !(video || section.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND))
                    || !remoteTrackIds.add(section.trackId)) {
                continue;
            }
            MediaStream stream = remoteStreams.get(section.streamId);
            if (stream == null) {
                stream = new MediaStream();
                remoteStreams.put(section.streamId, stream);
                newStreams.add(stream);
            }
            MediaStreamTrack track = video ? new VideoTrack(section.trackId) : new AudioTrack(section.trackId);
            if (video) {
                stream.addTrack((VideoTrack) track);
            } else {
                stream.addTrack((AudioTrack) track);
            }
            receivers.add(new RtpReceiver(track));
            streams.add(stream);
        }
        for (int i = 0; i < receivers.size(); i++) {
            observer.onAddTrack(receivers.get(i), new MediaStream[] {streams.get(i)});
        }
        newStreams.forEach(observer::onAddStream);
    }

    /** One UDP host candidate on the loopback address, unless the factory's options ignore loopback. */
    private void gather(String mid) {
        setGatheringState(IceGatheringState.GATHERING);
        if ((factory.options.networkIgnoreMask & PeerConnectionFactory.Options.ADAPTER_TYPE_LOOPBACK) == 0) {
            IceCandidate candidate = new IceCandidate(mid, 0, "candidate:" + (random.nextInt() & Integer.MAX_VALUE) + " 1 udp 2122260223 127.0.0.1 "
                    + (49152 + random.nextInt(16384)) + " typ host generation 0 ufrag " + iceUfrag + " network-id 1");
            localCandidates.add(candidate);
            post(() -> {
                if (!closed) {
                    observer.onIceCandidate(candidate);
                }
            });
        }
        post(() -> {
            if (!closed) {
                setGatheringState(IceGatheringState.COMPLETE);
                maybeConnect();
            }
        });
    }

    /** Checking starts once both descriptions are set, gathering is done and a remote candidate is in. */
    private void maybeConnect() {
        if (closed || iceConnectionState != IceConnectionState.NEW || signalingState != SignalingState.STABLE || localDescription == null
                || remoteDescription == null || gatheringState != IceGatheringState.COMPLETE || remoteCandidates.isEmpty()) {
            return;
        }
        setIceConnectionState(IceConnectionState.CHECKING);
        setConnectionState(PeerConnectionState.CONNECTING);
        // With no local candidate there is no pair to check, so the checks fail.
        boolean paired = !localCandidates.isEmpty();
        // No connectivity checks run: any local candidate counts as a working pair and the state
        // goes straight to connected, where the library sends STUN checks to the remote candidates
        // and completes a DTLS handshake before reporting connected.
        post(() -> {
            if (closed) {
                return;
            }
            if (paired) {
                observer.onIceConnectionReceivingChange(true);
            }
            setIceConnectionState(paired ? IceConnectionState.CONNECTED : IceConnectionState.FAILED);
            setConnectionState(paired ? PeerConnectionState.CONNECTED : PeerConnectionState.FAILED);
        });
    }

    private void setSignalingState(SignalingState state) {
        if (signalingState != state) {
            observer.onSignalingChange(signalingState = state);
        }
    }

    private void setGatheringState(IceGatheringState state) {
        if (gatheringState != state) {
            observer.onIceGatheringChange(gatheringState = state);
        }
    }

    private void setIceConnectionState(IceConnectionState state) {
        if (iceConnectionState != state) {
            observer.onIceConnectionChange(iceConnectionState = state);
        }
    }

    private void setConnectionState(PeerConnectionState state) {
        if (connectionState != state) {
            observer.onConnectionChange(connectionState = state);
        }
    }

    /** Runs later on the signalling thread; dropped once the factory is disposed. */
    private void post(Runnable task) {
        try {
            factory.signaling.execute(() -> {
                synchronized (this) {
                    task.run();
                }
            });
        } catch (RejectedExecutionException e) {
            // The factory is disposed: nothing more happens on this connection.
        }
    }

    /** Runs on the signalling thread after the work already queued there, and waits for the result. */
    private <T> T call(Supplier<T> task) {
        if (Thread.currentThread() != factory.signalingThread) {
            try {
                return factory.signaling.submit(() -> {
                    synchronized (this) {
                        return task.get();
                    }
                }).get();
            } catch (RejectedExecutionException e) {
                // The factory is disposed: run it here.
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            } catch (ExecutionException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
            }
        }
        synchronized (this) {
            return task.get();
        }
    }

    private static List<Section> sections(String sdp) {
        List<Section> sections = new ArrayList<>();
        Section section = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                section = new Section(line.substring(2).split(" ")[0], String.valueOf(sections.size()));
                sections.add(section);
            } else if (section != null && line.startsWith("a=mid:")) {
                section.mid = line.substring(6);
            } else if (section != null && line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                section.direction = line.substring(2);
            } else if (section != null && line.startsWith("a=msid:")) {
                String[] ids = line.substring(7).split(" ");
                section.streamId = ids[0];
                section.trackId = ids.length > 1 ? ids[1] : null;
            }
        }
        return sections;
    }

    private static List<String> kinds(List<Section> sections) {
        return sections.stream().map(section -> section.kind).collect(Collectors.toList());
    }

    private static String attribute(String sdp, String name) {
        Matcher matcher = Pattern.compile("(?m)^a=" + name + ":([^\r\n]+)").matcher(sdp);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    private static String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(random.nextInt(chars.length())));
        }
        return text.toString();
    }
}
