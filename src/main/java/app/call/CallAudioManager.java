/*
 * Chooses the call's audio output and applies it to the system AudioManager. It reacts to
 * wired-headset plug broadcasts and to BluetoothManager, and both call updateDevices.
 * updateDevices and stop must run on the main thread, as ThreadUtils checks. The saved mode,
 * speakerphone and microphone fields hold the settings to restore: stop() writes them back,
 * releases Bluetooth and audio focus, and clears the listener and the chosen device.
 */
package app.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

import org.webrtc.ThreadUtils;

import timber.log.Timber;

/**
 * Audio routing of a call: started by TaskRunnable kind 2, it picks Bluetooth headset, wired
 * headset or speakerphone, and stop() puts the saved audio settings back.
 */
public final class CallAudioManager {
    public enum AudioState { UNINITIALIZED, RUNNING }

    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, BLUETOOTH, NONE }

    public final Context context;
    public final AudioManager audioManager;
    public final BluetoothManager bluetooth;
    public final WiredHeadsetReceiver wiredHeadsetReceiver = new WiredHeadsetReceiver();
    /**
     * Holds the device set from the last updateDevices call, which is compared with the new set to
     * detect a change in the list.
     */
    public final Set<AudioDevice> devices = new HashSet<>();
    public AudioState state = AudioState.UNINITIALIZED;
    /** Told whenever the chosen device or the device list changes. */
    public Runnable listener;
    public AudioFocusListener focusListener;
    public int savedMode;
    public boolean savedSpeakerphoneOn;
    public boolean savedMicrophoneMute;
    public boolean wiredHeadsetAvailable;
    public AudioDevice savedState = AudioDevice.NONE;
    public AudioDevice mode = AudioDevice.NONE;

    public CallAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        bluetooth = new BluetoothManager(context, this);
    }

    /**
     * Routes to a Bluetooth headset first, then a wired one, else the speakerphone.
     */
    public void updateDevices() {
        ThreadUtils.checkIsOnMainThread();
        Set<AudioDevice> available = new HashSet<>();
        if (bluetooth.state == BluetoothManager.BluetoothState.HEADSET_AVAILABLE) {
            available.add(AudioDevice.BLUETOOTH);
        }
        // Wired headset and speakerphone exclude each other here, so the set holds at most two
        // devices, for example {BLUETOOTH, WIRED_HEADSET}.
        available.add(wiredHeadsetAvailable ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE);
        AudioDevice selected = available.contains(AudioDevice.BLUETOOTH) ? AudioDevice.BLUETOOTH
                : wiredHeadsetAvailable ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE;
        boolean changed = !devices.equals(available);
        devices.clear();
        devices.addAll(available);
        // Nothing is changed when both the choice and the list are the same as before, for example
        // on a repeated plug broadcast with the same state.
        if (selected == mode && !changed) {
            return;
        }
        Timber.d("Audio device: %s of %s", selected, available);
        if (selected == AudioDevice.BLUETOOTH) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else if (mode == AudioDevice.BLUETOOTH) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        audioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        mode = selected;
        if (listener != null) {
            listener.run();
        }
    }

    public void stop() {
        ThreadUtils.checkIsOnMainThread();
        // Stopping twice, or before a start, only logs. This keeps unregisterReceiver from being
        // called for a receiver that is not registered.
        if (state != AudioState.RUNNING) {
            Timber.w("Trying to stop AudioManager in incorrect state: %s", state);
            return;
        }
        state = AudioState.UNINITIALIZED;
        context.unregisterReceiver(wiredHeadsetReceiver);
        // SCO is closed here because mode is cleared below, after which nothing would know to
        // close it.
        if (mode == AudioDevice.BLUETOOTH) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        bluetooth.stop();
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMicrophoneMute(savedMicrophoneMute);
        audioManager.setMode(savedMode);
        audioManager.abandonAudioFocus(focusListener);
        focusListener = null;
        listener = null;
        mode = AudioDevice.NONE;
        Timber.d("AudioManager stopped");
    }

    /** HEADSET_PLUG: state 1 is plugged in. */
    public final class WiredHeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra counts as unplugged.
            wiredHeadsetAvailable = intent.getIntExtra("state", 0) == 1;
            Timber.d("WiredHeadsetReceiver: plugged=%s", wiredHeadsetAvailable);
            updateDevices();
        }
    }
}
