package app.call;

import android.media.AudioManager;

import timber.log.Timber;

/**
 * Only logs audio focus changes during a call.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        // A focus loss does not pause or mute the call; the change is only logged.
        Timber.d("onAudioFocusChange: %s", focusChange);
    }
}
