/*
 * Logs when the WebRTC audio device module starts and stops capturing microphone audio; no call
 * state is changed.
 */
package app.call;

import org.webrtc.audio.JavaAudioDeviceModule;

import timber.log.Timber;

public final class AudioRecordStateListener implements JavaAudioDeviceModule.AudioRecordStateCallback {
    @Override
    public final void onWebRtcAudioRecordStart() {
        Timber.i("Audio recording starts");
    }

    @Override
    public final void onWebRtcAudioRecordStop() {
        Timber.i("Audio recording stops");
    }
}
