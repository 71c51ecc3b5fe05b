/*
 * Runs one camera step, chosen by kind, for an RtcClient. Only kind 1 is handled: it flips the
 * camera of a CameraVideoCapturer. Any other kind throws.
 */
package rtc;

import app.call.RtcClient;

import org.webrtc.CameraVideoCapturer;

import timber.log.Timber;

/**
 * A camera step run on RtcClient.executor; kind 1 switches between the front and back camera.
 */
public final class SwitchCameraRunnable implements Runnable {
    public final RtcClient client;
    public final int kind;

    public SwitchCameraRunnable(RtcClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The switch is skipped with just an error log when the capturer is null or not a
                // CameraVideoCapturer, or when the client has an error set. Nothing throws in that
                // case.
                if (!(client.videoCapturer instanceof CameraVideoCapturer) || client.isError) {
                    Timber.e("Failed to switch camera. Video: %s. Error : %s", client.videoCapturer, client.isError);
                    return;
                }
                Timber.d("Switch camera");
                ((CameraVideoCapturer) client.videoCapturer).switchCamera(null);
                return;
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
