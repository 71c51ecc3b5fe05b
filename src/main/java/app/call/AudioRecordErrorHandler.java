/*
 * Receives audio capture failures from the WebRTC audio device module. Each one is logged with its
 * message under a fresh exception, so the log carries a stack trace, and is then reported to the
 * owning RtcClient through reportError.
 */
package app.call;

import org.webrtc.audio.JavaAudioDeviceModule;

import timber.log.Timber;

public final class AudioRecordErrorHandler implements JavaAudioDeviceModule.AudioRecordErrorCallback {
    public final RtcClient owner;

    public AudioRecordErrorHandler(RtcClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onWebRtcAudioRecordError(String error) {
        Timber.e(new Exception("onWebRtcAudioRecordError"), error);

        // Null is passed instead of an exception, so the error text reaches only the log.
        owner.reportError(null);
    }

    @Override
    public final void onWebRtcAudioRecordInitError(String error) {
        Timber.e(new Exception("onWebRtcAudioRecordInitError"), error);

        owner.reportError(null);
    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
        Timber.e(new Exception("onWebRtcAudioRecordStartError"), "%s, %s", errorCode, errorMessage);

        owner.reportError(null);
    }
}
