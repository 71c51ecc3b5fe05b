/*
 * Logs when the WebRTC audio device module starts and stops audio playout; no call state is
 * touched.
 */
package app.call;

import org.webrtc.audio.JavaAudioDeviceModule;

import timber.log.Timber;

public final class AudioTrackStateListener implements JavaAudioDeviceModule.AudioTrackStateCallback {
    @Override
    public final void onWebRtcAudioTrackStart() {
        Timber.i("Audio playout starts");
    }

    @Override
    public final void onWebRtcAudioTrackStop() {
        Timber.i("Audio playout stops");
    }
}
