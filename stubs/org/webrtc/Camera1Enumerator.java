// Stand-in for org.webrtc (not served here; a media engine and network): the device's cameras as
// android.hardware.Camera lists them.
package org.webrtc;

import android.hardware.Camera;

/**
 * Ignores captureToTexture and the events handler; createCapturer returns a CameraCapturer instead
 * of the library's Camera1Capturer.
 */
public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            names[i] = "Camera " + i + ", Facing " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                    + ", Orientation " + info.orientation;
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.contains(", Facing front,");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName);
    }
}
