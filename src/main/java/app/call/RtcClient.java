/*
 * Drives one WebRTC peer connection for a video call: it builds the factory and the local camera
 * and microphone tracks, creates and applies session descriptions, and routes ICE candidates and
 * remote tracks. All clients share one static single-thread executor. Steps posted from any
 * thread, including WebRTC's observer callbacks, therefore run one at a time in posting order and
 * see the fields without extra locking. Remote candidates are held until a remote description is
 * set, then drained. Errors go through reportError onto the same executor, and the isError flag
 * makes later steps return early.
 */
package app.call;

import android.content.Context;

import app.misc.ActionRunnable;
import app.peer.PeerTaskRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaSource;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import timber.log.Timber;

/**
 * The peer connection of one video call. Every step runs on the single executor, in the order it
 * was posted; the results go back to the CallSession.
 */
public final class RtcClient {
    /**
     * This is static, so every client in the process shares this one thread, and a step that
     * blocks here delays every other posted step.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Context appContext;
    public final EglBase eglBase;
    /** The call's settings; they keep the RTC event log off. */
    public final RtcConfig eventLog;
    public final RtcClientEvents events;
    public final PeerObserver pcObserver = new PeerObserver(this);
    public final SdpSetter sdpObserver = new SdpSetter(this);
    /**
     * Runs on a daemon thread, so a pending timer task does not keep the process alive.
     */
    public final Timer timer = new Timer("RtcClientTimer", true);

    public PeerConnectionFactory peerConnectionFactory;
    public PeerConnection peerConnection;
    public MediaConstraints sdpMediaConstraints;
    public MediaSource audioSource;
    public VideoSource videoSource;
    public SurfaceTextureHelper surfaceTextureHelper;
    public VideoCapturer videoCapturer;
    public VideoTrack localVideoTrack;
    public VideoTrack remoteVideoTrack;
    public AudioTrack localAudioTrack;
    public RtpSender videoSender;
    public MediaStream remoteStream;
    /**
     * Set this before prepare, which attaches it to the local video track.
     */
    public VideoSink localSink;
    /**
     * These are the remote video sinks, attached in onAddTrack when a video track arrives.
     */
    public List<VideoSink> videoSinks;
    public SignalingParameters signalingParameters;
    /** Remote candidates held until the remote description is set; null once it is. */
    public List<IceCandidate> queuedRemoteCandidates;
    public SessionDescription localSdp;

    /**
     * Once this is set, prepare, setRemoteDescription, removeRemoteIceCandidates and onSetSuccess
     * return without acting.
     */
    public boolean isError;
    public boolean isInitiator;
    /**
     * When this is set, onSetSuccess skips sending the local description.
     */
    public boolean closed;
    /**
     * Written on the caller's thread and read on the executor. prepare and the setter apply
     * whatever value the field holds when they run.
     */
    public boolean localAudioEnabled = true;
    public boolean remoteAudioEnabled = true;

    public RtcClient(Context appContext, EglBase eglBase, RtcConfig config, RtcClientEvents events) {
        this.appContext = appContext;
        this.eglBase = eglBase;
        this.eventLog = config;
        this.events = events;
        // Posted first, so initialization runs before any factory step posted to the executor
        // later.
        executor.execute(() -> PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(appContext).createInitializationOptions()));
    }

    /**
     * Builds the factory on the executor and waits for it, then starts local media on the main
     * thread: posted now, so it runs before the renderer set-up that connect posts next, which
     * takes over the renderers it made (RenderMaster).
     */
    public void createPeerConnectionFactory(PeerConnectionFactory.Options options) {
        try {
            // get() blocks the caller until the factory step finishes. A failure or interrupt
            // inside it is reported through reportError, and local media is still started below.
            executor.submit(new EventTask(0, this, options)).get();
        } catch (InterruptedException | ExecutionException e) {
            reportError(e);
        }
        CallSession.runOnMainThread(new TaskRunnable(2, events, eglBase));
    }

    /**
     * Creates the peer connection with the local camera and microphone tracks.
     */
    public void prepare() {
        // Needs the factory from createPeerConnectionFactory, and signalingParameters with ICE
        // servers. Without the factory, or after an error, it only logs.
        if (peerConnectionFactory == null || isError) {
            Timber.e("Peerconnection factory is not created");
            return;
        }
        Timber.d("Create peer connection.");
        sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        // A fresh list means remote candidates are held from now until drainCandidates runs.
        queuedRemoteCandidates = new ArrayList<>();
        peerConnection = peerConnectionFactory.createPeerConnection(
                new PeerConnection.RTCConfiguration(signalingParameters.iceServers), pcObserver);
        // Reset to false here. onSetSuccess reads this flag to tell which successful set should
        // send the description.
        isInitiator = false;

        // Audio and video share one stream ID, so the remote side receives them in one stream.
        List<String> streamIds = Collections.singletonList("ARDAMS");
        // Video is added only when a capturer exists; without one, the call carries audio alone.
        if (videoCapturer != null) {
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
            videoSource = peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
            videoCapturer.startCapture(1280, 720, 30);
            localVideoTrack = peerConnectionFactory.createVideoTrack("ARDAMSv0", videoSource);
            localVideoTrack.setEnabled(true);
            // Local frames go to localSink as well as to the peer through the sender, so the
            // preview shows the same track.
            localVideoTrack.addSink(localSink);
            videoSender = peerConnection.addTrack(localVideoTrack, streamIds);
        }
        org.webrtc.AudioSource source = peerConnectionFactory.createAudioSource(new MediaConstraints());
        audioSource = source;
        localAudioTrack = peerConnectionFactory.createAudioTrack("ARDAMSa0", source);
        // Applies a mute that was chosen before the track existed.
        localAudioTrack.setEnabled(localAudioEnabled);
        peerConnection.addTrack(localAudioTrack, streamIds);
        Timber.d("Peer connection created.");
    }

    /**
     * The call settings keep the RTC event log off, so no log is started.
     */
    public void startEventLog() {
        Timber.d("RtcEventLog start skipped");
    }

    public void createOffer() {
        executor.execute(new CallActionTask(this, 1));
    }

    public void createAnswer() {
        executor.execute(new ActionRunnable(this, 6));
    }

    public void setRemoteDescription(SessionDescription sdp) {
        executor.execute(() -> {
            // Dropped without notice before prepare or after an error.
            if (peerConnection == null || isError) {
                return;
            }
            Timber.d("Set remote SDP.");
            peerConnection.setRemoteDescription(sdpObserver, sdp);
        });
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        executor.execute(new PeerTaskRunnable(5, this, candidate));
    }

    public void removeRemoteIceCandidates(IceCandidate[] candidates) {
        executor.execute(() -> {
            if (peerConnection == null || isError) {
                return;
            }
            // Candidates still queued are added first, so the removal applies to them too.
            drainCandidates();
            peerConnection.removeIceCandidates(candidates);
        });
    }

    /**
     * Runs on the executor. The first call adds every held candidate and nulls the list, so later
     * calls do nothing.
     */
    public void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            Timber.d("Add %s remote candidates", queuedRemoteCandidates.size());
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    public void changeVideoQuality(int maxBitrateKbps) {
        executor.execute(new DispatchTask(0, this, maxBitrateKbps));
    }

    /**
     * Posting keeps error handling in order with the other steps, instead of running it on the
     * reporting thread.
     */
    public void reportError(Exception error) {
        executor.execute(new EventTask(1, this, error));
    }

    /** The local microphone track's state. */
    public boolean getLocalAudioEnabled() {
        return localAudioEnabled;
    }

    public void setLocalAudioEnabled(boolean enable) {
        // The field changes at once, so getLocalAudioEnabled reflects it straight away. The track
        // update reads the field when it runs, so after quick toggles the last value wins.
        localAudioEnabled = enable;
        executor.execute(() -> {
            if (localAudioTrack != null) {
                localAudioTrack.setEnabled(localAudioEnabled);
            }
        });
    }

    /** The remote audio's state. */
    public boolean getRemoteAudioEnabled() {
        return remoteAudioEnabled;
    }

    public void setRemoteAudioEnabled(boolean enable) {
        remoteAudioEnabled = enable;
        executor.execute(() -> {
            // Before a remote stream exists this does nothing, but onAddTrack applies the same
            // field to audio tracks that arrive later.
            if (remoteStream != null) {
                for (AudioTrack track : remoteStream.audioTracks) {
                    track.setEnabled(remoteAudioEnabled);
                }
            }
        });
    }

    /** Settings of a call; the defaults are used. */
    public static final class RtcConfig {
    }

    /** Implemented by the CallSession that owns the client. */
    public interface RtcClientEvents {
    }

    /** Hands a local ICE candidate to the CallSession. */
    public static final class IceCandidateRelay {
        public final RtcClient outer;

        public IceCandidateRelay(RtcClient outer) {
            this.outer = outer;
        }
    }

    public static final class PeerObserver implements PeerConnection.Observer {
        public final RtcClient outer;

        public PeerObserver(RtcClient outer) {
            this.outer = outer;
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // Observer callbacks arrive on a WebRTC thread. Each one is moved onto the executor so
            // it runs in order with the client's own steps.
            executor.execute(new TaskRunnable(0, new IceCandidateRelay(outer), candidate));
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            executor.execute(new DispatchTask(1, this, newState));
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Timber.d("SignalingState: %s", newState);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            Timber.d("IceConnectionState: %s", newState);
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Timber.d("IceGatheringState: %s", newState);
        }

        @Override
        public void onAddStream(MediaStream stream) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
            executor.execute(new EventTask(2, this, stream));
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        /**
         * The remote video goes to the remote sinks, and the remote audio takes the chosen mute.
         */
        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            executor.execute(() -> {
                MediaStreamTrack track = receiver.track();
                // The first stream becomes remoteStream, which setRemoteAudioEnabled later walks
                // for its audio tracks.
                if (mediaStreams.length > 0) {
                    outer.remoteStream = mediaStreams[0];
                }
                // The video track is stored and attached to each sink only when videoSinks is set.
                if (track instanceof VideoTrack && outer.videoSinks != null) {
                    outer.remoteVideoTrack = (VideoTrack) track;
                    for (VideoSink sink : outer.videoSinks) {
                        outer.remoteVideoTrack.addSink(sink);
                    }
                } else if (track instanceof AudioTrack) {
                    track.setEnabled(outer.remoteAudioEnabled);
                }
            });
        }
    }

    /**
     * Sets a created description locally, and sends it once set: the offer at once, the answer
     * after the remote offer. Queued remote candidates go in once the remote description is set.
     */
    public static final class SdpSetter implements SdpObserver {
        public final RtcClient outer;

        public SdpSetter(RtcClient outer) {
            this.outer = outer;
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            // Only one description is created per client. A second success is reported as an error
            // and not applied.
            if (outer.localSdp != null) {
                outer.reportError(new Exception("Multiple SDP create."));
                return;
            }
            outer.localSdp = sdp;
            // The local set runs later on the executor, behind any steps already queued.
            executor.execute(new TaskRunnable(1, this, sdp));
        }

        @Override
        public void onSetSuccess() {
            executor.execute(() -> {
                // Example as answerer: setting the remote offer succeeds with no local
                // description, so candidates drain and nothing is sent; setting the answer then
                // succeeds with a local description, so the answer is sent. Example as initiator:
                // the offer's success comes while the remote description is null, so the offer is
                // sent; the answer's later success only drains.
                PeerConnection pc = outer.peerConnection;
                if (pc == null || outer.isError) {
                    return;
                }
                // Any success after the remote description exists releases the held candidates.
                // The first such drain empties the list.
                if (pc.getRemoteDescription() != null) {
                    outer.drainCandidates();
                }
                // The local description is set once: send it when this success is for it (the
                // offer before the remote answer, the answer once set after the remote offer).
                if (outer.localSdp != null && !outer.closed && (outer.isInitiator
                        ? pc.getRemoteDescription() == null : pc.getLocalDescription() != null)) {
                    ((CallSession) outer.events).sendLocalDescription(outer.localSdp);
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            // Failures to create or to set a description both end in the executor's error step.
            outer.reportError(new Exception("createSDP error: " + error));
        }

        @Override
        public void onSetFailure(String error) {
            outer.reportError(new Exception("setSDP error: " + error));
        }
    }
}
