// Stand-in for org.webrtc (not served here; a media engine and network): a capturer on one of the listed cameras. It
// opens no camera, so it hands on no frames.
package org.webrtc;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * startCapture reports success at once and ignores the width, height and framerate, and initialize
 * ignores the SurfaceTextureHelper, where the library reports onCapturerStarted only after the
 * camera session opens and then delivers frames through the observer.
 */
class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private String cameraName;
    private CapturerObserver capturerObserver;
    private boolean capturing;

    CameraCapturer(CameraEnumerator enumerator, String cameraName) {
        if (!Arrays.asList(enumerator.getDeviceNames()).contains(cameraName)) {
            throw new IllegalArgumentException("Camera name " + cameraName + " does not match any known camera device.");
        }
        this.enumerator = enumerator;
        this.cameraName = cameraName;
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (capturerObserver == null) {
            throw new RuntimeException("CameraCapturer must be initialized before calling startCapture.");
        }
        if (!capturing) {
            capturing = true;
            capturerObserver.onCapturerStarted(true);
        }
    }

    @Override
    public synchronized void stopCapture() {
        if (capturing) {
            capturing = false;
            capturerObserver.onCapturerStopped();
        }
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /** Moves on to the next listed camera; needs a running capture and a second camera. */
    @Override
    public synchronized void switchCamera(CameraSwitchHandler switchEventsHandler) {
        List<String> names = Arrays.asList(enumerator.getDeviceNames());
        if (names.size() < 2 || !capturing) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError(names.size() < 2 ? "No camera to switch to." : "switchCamera: camera is not running.");
            }
            return;
        }
        cameraName = names.get((names.indexOf(cameraName) + 1) % names.size());
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
        }
    }
}
