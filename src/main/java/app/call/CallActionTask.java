/*
 * Runs one of two actions on an RtcClient, chosen by taskId: 0 tears down the whole call and any
 * other id starts an outgoing offer. Both read and replace the client's WebRTC fields directly.
 * The offer path does nothing once teardown has nulled peerConnection.
 */
package app.call;

import org.webrtc.MediaSource;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

import app.chat.ChatManager;

import timber.log.Timber;

public final class CallActionTask implements Runnable {
    public final int taskId;
    public final RtcClient target;

    public CallActionTask(RtcClient target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId)
        {
            default:

                // The offer is skipped after teardown (peerConnection null) or once isError is
                // set; the result goes to sdpObserver.
                if (target.peerConnection == null || target.isError)
                    break;

                Timber.d("PC Create OFFER");
                // isInitiator is set before createOffer, so it already holds when the offer comes
                // back.
                target.isInitiator = true;
                target.peerConnection.createOffer(target.sdpObserver, target.sdpMediaConstraints);
                break;

            case 0:
            {
                Timber.d("Closing peer connection.");
                // Teardown runs in this order: the connection, then the sources and capturer, then
                // the factory that built them, then the EGL context. Each field is nulled after
                // dispose, so a second pass skips it.
                target.timer.cancel();
                PeerConnection pc = target.peerConnection;
                if (pc != null) {
                    pc.dispose();
                    target.peerConnection = null;
                }

                Timber.d("Closing audio source.");
                MediaSource as = target.audioSource;
                if (as != null) {
                    as.dispose();
                    target.audioSource = null;
                }
                Timber.d("Stopping capture.");
                VideoCapturer vc = target.videoCapturer;
                if (vc != null) {
                    // An interrupt while stopping capture is rethrown unchecked, which aborts the
                    // remaining teardown steps.
                    try {
                        vc.stopCapture();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    target.videoCapturer.dispose();
                    target.videoCapturer = null;
                }
                Timber.d("Closing video source.");
                VideoSource vs = target.videoSource;
                if (vs != null) {
                    vs.dispose();
                    target.videoSource = null;
                }
                SurfaceTextureHelper sth = target.surfaceTextureHelper;
                if (sth != null) {
                    sth.dispose();
                    target.surfaceTextureHelper = null;
                }
                // The tracks are only unreferenced; no dispose call is made on them here.
                target.localVideoTrack = null;
                target.remoteVideoTrack = null;
                Timber.d("Closing peer connection factory.");
                PeerConnectionFactory pcf = target.peerConnectionFactory;
                if (pcf != null) {
                    pcf.dispose();
                    target.peerConnectionFactory = null;
                }
                target.eglBase.release();

                Timber.d("Closing peer connection done.");
                Timber.i("Peer Connection closed");

                // Once the media objects are gone, the chat is stopped and WebRTC's internal
                // tracing is stopped and shut down.
                ChatManager.getInstance().stopIfActive(true, false);
                PeerConnectionFactory.stopInternalTracingCapture();
                PeerConnectionFactory.shutdownInternalTracer();
                return;
            }
        }
    }
}
