/*
 * Tracks whether a Bluetooth headset is connected during a call and reports each change to
 * CallAudioManager.updateDevices. Headset broadcasts and the HEADSET profile proxy callbacks both
 * lead to updateHeadset, which works out the device and state from the proxy's connected list.
 * Both paths are ignored while the state is UNINITIALIZED, so events that arrive after stop()
 * change nothing. stop() releases the receiver and the proxy and returns to that state.
 */
package app.call;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.List;

import timber.log.Timber;

/**
 * Follows the Bluetooth headset of a call (started by TaskRunnable kind 2) and tells the
 * CallAudioManager when one comes or goes.
 */
public final class BluetoothManager {
    /**
     * UNINITIALIZED gates every callback and stop(). The other two values are set only by
     * updateHeadset, from the connected-device list.
     */
    public enum BluetoothState { UNINITIALIZED, HEADSET_UNAVAILABLE, HEADSET_AVAILABLE }

    public final Context context;
    public final CallAudioManager audio;
    public final AudioManager audioManager;
    public final ProfileListener profileListener = new ProfileListener();
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (state != BluetoothState.UNINITIALIZED) {
                Timber.d("Bluetooth headset event: %s", intent.getAction());
                updateHeadset();
            }
        }
    };
    public BluetoothState state = BluetoothState.UNINITIALIZED;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothHeadset bluetoothHeadset;
    public BluetoothDevice bluetoothDevice;
    public int scoConnectionAttempts;

    public BluetoothManager(Context context, CallAudioManager audio) {
        this.context = context;
        this.audio = audio;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * When several devices are connected, the first one listed is taken. With no proxy or an empty
     * list, the state becomes HEADSET_UNAVAILABLE. The method always ends by asking the audio
     * manager to reroute, and that step reads this state.
     */
    public void updateHeadset() {
        List<BluetoothDevice> connected = bluetoothHeadset == null ? null : bluetoothHeadset.getConnectedDevices();
        bluetoothDevice = connected == null || connected.isEmpty() ? null : connected.get(0);
        state = bluetoothDevice == null ? BluetoothState.HEADSET_UNAVAILABLE : BluetoothState.HEADSET_AVAILABLE;
        audio.updateDevices();
    }

    public void stop() {
        // Returns early when the manager was never started or is already stopped. Without this, a
        // second call would unregister the receiver again, and Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (state == BluetoothState.UNINITIALIZED) {
            return;
        }
        context.unregisterReceiver(bluetoothReceiver);
        if (bluetoothAdapter != null && bluetoothHeadset != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
        }
        bluetoothHeadset = null;
        bluetoothDevice = null;
        bluetoothAdapter = null;
        state = BluetoothState.UNINITIALIZED;
    }

    /** Names an adapter state or a profile connection state. */
    public static String stateToString(int state) {
        // Adapter and profile constants share values. For example,
        // BluetoothProfile.STATE_CONNECTED is 2, the same as BluetoothAdapter.STATE_CONNECTED, so
        // both print CONNECTED. Any value not listed gives INVALID.
        switch (state) {
            case BluetoothAdapter.STATE_DISCONNECTED:
                return "DISCONNECTED";
            case BluetoothAdapter.STATE_CONNECTING:
                return "CONNECTING";
            case BluetoothAdapter.STATE_CONNECTED:
                return "CONNECTED";
            case BluetoothAdapter.STATE_DISCONNECTING:
                return "DISCONNECTING";
            case BluetoothAdapter.STATE_OFF:
                return "OFF";
            case BluetoothAdapter.STATE_ON:
                return "ON";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "TURNING_OFF";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "TURNING_ON";
            default:
                return "INVALID";
        }
    }

    public final class ProfileListener implements BluetoothProfile.ServiceListener {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // Proxy callbacks for other profiles, or ones that arrive after stop(), are ignored.
            if (profile == BluetoothProfile.HEADSET && state != BluetoothState.UNINITIALIZED) {
                bluetoothHeadset = (BluetoothHeadset) proxy;
                updateHeadset();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET && state != BluetoothState.UNINITIALIZED) {
                // Losing the service drops the proxy, so updateHeadset then reports no headset.
                bluetoothHeadset = null;
                updateHeadset();
            }
        }
    }
}
