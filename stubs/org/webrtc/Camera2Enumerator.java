// Stand-in for org.webrtc (not served here; a media engine and network): the device's cameras as the CameraManager
// lists them.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * createCapturer ignores the events handler and returns a CameraCapturer that opens no camera,
 * where the library's Camera2Capturer opens a camera2 session and reports camera events to that
 * handler.
 */
public class Camera2Enumerator implements CameraEnumerator {
    private final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** False when a camera only has the legacy hardware level (or the cameras can't be read). */
    public static boolean isSupported(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                Integer level = manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level != null && level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
        } catch (CameraAccessException e) {
            return false;
        }
        return true;
    }

    @Override
    public String[] getDeviceNames() {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        try {
            Integer facing = cameraManager.getCameraCharacteristics(deviceName).get(CameraCharacteristics.LENS_FACING);
            return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
        } catch (CameraAccessException e) {
            return false;
        }
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName);
    }
}
