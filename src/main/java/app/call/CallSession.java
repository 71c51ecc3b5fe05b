/*
 * Runs one WebRTC video call. connect builds the RtcClient, the signaling parameters and one EGL
 * context, then binds the local and remote renderers on the main thread. The local SDP goes out
 * through ActionSender as an offer or an answer, chosen by the initiator flag. A remote SDP is
 * applied and, on the answering side, triggers an answer, while ICE candidates are forwarded to
 * the client or queued until it exists. Frames pass through two proxy sinks whose targets swap
 * between the renderers, and a frame listener on the remote renderer serves screenshot requests.
 */
package app.call;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.widget.n1_2;

import com.galvilio.globalis.App;
import com.galvilio.globalis.discover.VideoChatFragment;

import app.json.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

import timber.log.Timber;

import app.chat.ChatManager;
import app.request.ActionSender;

public final class CallSession implements RtcClient.RtcClientEvents, RendererCommon.RendererEvents,
        EglRenderer.FrameListener {
    /**
     * The two proxies are rebound by setSwappedFeeds: this one feeds the thumbnail renderer and
     * localSinkProxy feeds the primary one, so rendering can swap without touching the RtcClient.
     */
    public final ProxyVideoSink remoteSinkProxy = new ProxyVideoSink();
    public final ProxyVideoSink localSinkProxy = new ProxyVideoSink();
    /**
     * connect appends remoteSinkProxy here on each call; the list is never cleared in this class.
     */
    public final ArrayList videoSinks = new ArrayList<VideoSink>();
    public SurfaceViewRenderer remoteRenderer;
    public SurfaceViewRenderer localRenderer;

    public CallState callState;
    public SignalingParameters signalingParameters;
    public RtcClient.RtcConfig rtcConfig;
    public RtcClient rtcClient;
    public CallAudioManager audio;
    /**
     * Created lazily by the first candidate that arrives while rtcClient is still null.
     */
    public ArrayList<IceCandidate> queuedRemoteCandidates;
    public VideoChatFragment.ScreenshotCallback saveShotCallback;
    public boolean initiator;

    /**
     * Consumed by onFrame, which clears it, so one request yields one capture from the next remote
     * frame.
     */
    public boolean saveShotRequested = false;
    public boolean swappedFeeds = false;
    public ArrayList iceServers;
    public long connectStartTime;

    /**
     * readyProcessed, localReady and partnerReady gate maybeCreateOffer; connect resets all three
     * so each connection can make one offer.
     */
    public boolean readyProcessed = false;
    public boolean localReady = false;
    public boolean partnerReady = false;
    /**
     * Not reset by connect, so the feed swap in onFirstFrameRendered happens once per instance.
     */
    public boolean firstFrameRendered = false;

    /**
     * Static, so mute choices outlive a session and can be reapplied to the next connection.
     */
    public static boolean localAudioEnabled = true;
    public static boolean remoteAudioEnabled = true;

    public CallSession() {
        Timber.v("Initializing");
    }

    public final void connect() {
        localReady = false;
        partnerReady = false;
        readyProcessed = false;

        Timber.i("onConnect");

        connectStartTime = System.currentTimeMillis();

        // One EGL context is shared by the RtcClient and both renderers, which need a common
        // context to draw the same frames.
        EglBase eglBase = EglBase.create();

        signalingParameters = new SignalingParameters(iceServers, initiator);

        // Create peer connection client.
        rtcConfig = new RtcClient.RtcConfig();

        videoSinks.add(remoteSinkProxy);

        saveShotRequested = false;
        rtcClient = new RtcClient(
                App.getInstance(), eglBase, rtcConfig, this);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        rtcClient.createPeerConnectionFactory(options);
        // Renderer setup is posted, so connect returns before it runs and the renderer fields can
        // still be null right after connect.
        runOnMainThread(() -> {
            localRenderer = RenderMaster.getInstance().getLocal();
            remoteRenderer = RenderMaster.getInstance().getRemote();

            localRenderer.init(eglBase.getEglBaseContext(), this);
            localRenderer.setMirror(true);
            localRenderer.setEnableHardwareScaler(false /* enabled */);

            remoteRenderer.init(eglBase.getEglBaseContext(), this);
            remoteRenderer.setMirror(false);
            remoteRenderer.setEnableHardwareScaler(true /* enabled */);

            // Feeds start swapped and are swapped back once the first frame renders on either
            // renderer.
            setSwappedFeeds(true);
            // A scale of 1f makes the listener get full resolution bitmaps for screenshots.
            remoteRenderer.addFrameListener(this, 1f);
        });
    }

    /**
     * The type sent is taken from the initiator flag, not from localSdp.type.
     */
    public final void sendLocalDescription(final SessionDescription localSdp) {
        Timber.i("Emitting local description: %s", localSdp.type);

        if (signalingParameters == null) {
            Timber.w(new Exception("signalingParameters not available"));
            return;
        }

        JsonObject payload = new JsonObject();

        try {
            payload.put("sdp", localSdp.description);
            payload.put("type", signalingParameters.initiator
                    ? "offer"
                    : "answer");
        } catch (JSONException e) {
            Timber.e(e);
            return;
        }

        // The bitrate override below runs only after the payload is queued, and only when both
        // rtcConfig and rtcClient exist.
        ActionSender.enqueue(payload);

        // Post video quality override

        if (rtcConfig == null) {
            return;
        }
        if (rtcClient == null) {
            return;
        }

        Timber.v("Set video maximum bitrate: %s", 900);
        rtcClient.changeVideoQuality(900);
    }

    /**
     * The answering side applies the remote offer first and then creates its answer, which
     * createAnswer needs.
     */
    public final void setRemoteDescription(final SessionDescription answer) {
        if (rtcClient == null) {
            Timber.w(new Exception("Received remote SDP for non-initialized peer connection."));
            return;
        }

        Timber.i("Received remote description: %s", answer.type);

        rtcClient.setRemoteDescription(answer);

        if (signalingParameters != null && !signalingParameters.initiator) {
            // If we're answering and we've just set the remote offer, we need to create
            // an answer.
            Timber.i("Creating ANSWER in onRemoteDescription");
            rtcClient.createAnswer();
        }
    }

    /**
     * Candidates that arrive before the RtcClient exists are kept in queuedRemoteCandidates
     * instead of being dropped.
     */
    public final void addRemoteIceCandidate(final IceCandidate candidate) {
        if (rtcClient != null) {
            rtcClient.addRemoteIceCandidate(candidate);
            Timber.i("Added remote ICE candidate: %s", candidate);
        } else {
            n1_2.p("Received ICE candidate for a non-initialized peer connection. " +
                    "Saved for use in initialization.");
            if (queuedRemoteCandidates == null) {
                queuedRemoteCandidates = new ArrayList();
            }
            queuedRemoteCandidates.add(candidate);
        }
    }

    /**
     * Before the client exists, removals are applied to the queue; matching relies on
     * IceCandidate.equals.
     */
    public final void removeRemoteIceCandidates(final IceCandidate[] candidates) {
        if (rtcClient != null) {
            rtcClient.removeRemoteIceCandidates(candidates);
            for (IceCandidate candidate : candidates) {
                Timber.i("Removed remote ICE candidate: %s", candidate);
            }
        } else {
            Timber.w(new Exception("Received ICE candidate removals for a non-initialized peer connection. Saved for use in initialization."));
            if (queuedRemoteCandidates != null) {
                for (IceCandidate candidate : candidates) {
                    queuedRemoteCandidates.remove(candidate);
                }
            }
        }
    }

    /**
     * Only the initiator offers, and only once both sides report ready. The call that sees the
     * last missing flag set performs it, and readyProcessed blocks repeats.
     */
    public final void maybeCreateOffer() {
        if (signalingParameters == null || !signalingParameters.initiator) {
            Timber.i("Awaiting offer from remote...");
            return;
        }

        if (!partnerReady) {
            Timber.i("Partner not ready yet");
            return;
        }

        if (!localReady) {
            Timber.i("Local not ready yet");
            return;
        }

        if (readyProcessed) {
            Timber.i("Ready already processed");
            return;
        }
        // Set before the state check, so a failed attempt is not retried until connect resets it.
        readyProcessed = true;

        Timber.i("Creating offer (step 1)...");

        // Any other ChatManager state, or a missing client, ends the call through
        // stopIfActive(false, true) instead of offering.
        if (rtcClient != null && ChatManager.getInstance().state == 3) {
            Timber.i("Creating offer (step 2)...");
            rtcClient.createOffer();
        } else {
            Timber.e(new Exception("Offer creation failed due to wrong state"));
            ChatManager.getInstance().stopIfActive(false, true);
        }
    }

    // -----Implementation of RendererCommon.RendererEvents --------------
    @Override
    public void onFirstFrameRendered() {
        // Runs once per instance: the swap back to unswapped feeds and the remote mute are applied
        // only on the first rendered frame.
        Timber.v("onFirstFrameRendered: %s", firstFrameRendered);

        if (firstFrameRendered) {
            return;
        }
        firstFrameRendered = true;
        setSwappedFeeds(false);

        // A mute chosen earlier is reapplied to the new connection; the client must exist by now
        // or setRemoteAudioEnabled returns without change.
        if (!remoteAudioEnabled) {
            Timber.v("Muting remote audio from start");
            setRemoteAudioEnabled(false);
        }
    }

    @Override
    public void onFrameResolutionChanged(final int videoWidth, final int videoHeight, final int rotation) {

        Timber.v("onFrameResolutionChanged: %s, %s, %s", videoWidth, videoHeight, rotation);
    }

    // -----Implementation of EglRenderer.FrameListener --------------
    @Override
    public void onFrame(Bitmap bitmap) {
        Timber.v("onFrame");

        // Checked on every remote frame; most frames return at once.
        if (saveShotRequested) {
            saveShotRequested = false;
            Timber.v("Started saveShot");

            // With no callback set, the request is still cleared and nothing is captured.
            if (saveShotCallback != null) {
                String encodedBitmap = null;

                // With no bitmap the callback still runs, with a null screenshot.
                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // JPEG at quality 90 is then Base64 encoded into the callback's screenshot
                    // field before it runs.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    // Base64.DEFAULT inserts line breaks.
                    encodedBitmap = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }

                saveShotCallback.screenshot = encodedBitmap;

                Timber.v("Ended saveShot. Running callback");
                saveShotCallback.run();
            }
        }
    }

    // -----Utils --------------

    public static void runOnMainThread(Runnable r) {
        (new Handler(Looper.getMainLooper())).post(r);
    }

    /**
     * Tries front facing cameras first, then all others, returning the first capturer that is not
     * null. It returns null when there are no devices or every create fails.
     */
    public static CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        Timber.d("Looking for front facing cameras.");

        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Timber.d("Creating front facing camera capturer.");

                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Timber.d("Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Timber.d("Creating other camera capturer.");

                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Returns the resulting microphone state. With no client nothing changes and the opposite of enable
     * is returned. The static flag is updated only on a real change.
     */
    public boolean setLocalAudioEnabled(boolean enable) {
        // Example: with no client, enable true returns false, telling the caller the microphone
        // did not turn on.
        if (rtcClient == null) {
            // No active peer connection.
            return !enable;
        }

        // Returns the current state when it already matches, leaving the static flag as it is.
        if (rtcClient.getLocalAudioEnabled() == enable) {
            // Already on destination. All good.
            return rtcClient.getLocalAudioEnabled();
        }

        rtcClient.setLocalAudioEnabled(enable);
        // Remembered statically so a later session can restore it.
        localAudioEnabled = enable;

        return enable;
    }

    /**
     * Same contract as setLocalAudioEnabled, for the remote audio. The static remoteAudioEnabled is updated only
     * on a real change.
     */
    public boolean setRemoteAudioEnabled(boolean enable) {
        if (rtcClient == null) {
            // No active peer connection.
            return !enable;
        }

        if (rtcClient.getRemoteAudioEnabled() == enable) {
            // Already on destination. All good.
            return rtcClient.getRemoteAudioEnabled();
        }

        rtcClient.setRemoteAudioEnabled(enable);
        // onFirstFrameRendered reads this static flag to reapply a mute on a new connection.
        remoteAudioEnabled = enable;

        return enable;
    }

    /**
     * With true, local frames go to remoteRenderer and remote frames to localRenderer; with false
     * each goes to its own renderer.
     */
    public void setSwappedFeeds(boolean isSwappedFeeds) {
        Timber.i("setSwappedFeeds: %b", isSwappedFeeds);
        this.swappedFeeds = isSwappedFeeds;

        SurfaceViewRenderer primaryRenderer = isSwappedFeeds ? remoteRenderer : localRenderer;
        localSinkProxy.setTarget(primaryRenderer);

        SurfaceViewRenderer thumbnailRenderer = isSwappedFeeds ? localRenderer : remoteRenderer;
        remoteSinkProxy.setTarget(thumbnailRenderer);
    }

    /**
     * Forwards frames to a target that can change while frames are flowing; frames with no target
     * are dropped.
     */
    public static final class ProxyVideoSink implements VideoSink {

        public VideoSink target;

        /**
         * Synchronized with setTarget, so a frame never goes to a target that is being replaced
         * mid call.
         */
        @Override
        synchronized public void onFrame(VideoFrame frame) {
            if (target == null) {
                Timber.d("Dropping frame in proxy because target is null.");
                return;
            }

            target.onFrame(frame);
        }

        synchronized public void setTarget(SurfaceViewRenderer target) {
            this.target = target;
        }
    }
}
