/*
 * Receives audio playout failures from the WebRTC audio device module. Each one is logged with its
 * message under a fresh exception, so the log carries a stack trace, and is then reported to the
 * owning RtcClient.
 */
package app.call;

import org.webrtc.audio.JavaAudioDeviceModule;

import timber.log.Timber;

public final class AudioTrackErrorHandler implements JavaAudioDeviceModule.AudioTrackErrorCallback {
    public final RtcClient owner;

    public AudioTrackErrorHandler(RtcClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onWebRtcAudioTrackError(String error) {
        Timber.e(new Exception("onWebRtcAudioTrackError"), error);

        // Null is passed to reportError, so the error text reaches only the log.
        owner.reportError(null);
    }

    @Override
    public final void onWebRtcAudioTrackInitError(String error) {
        Timber.e(new Exception("onWebRtcAudioTrackInitError"), error);

        owner.reportError(null);
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
        Timber.e(new Exception("onWebRtcAudioTrackStartError"), "%s, %s", errorCode, errorMessage);

        owner.reportError(null);
    }
}
