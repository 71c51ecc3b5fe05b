/*
 * Base class that holds a transport's connection state. Subclasses supply send and onConnected.
 * Every state change goes through setState, which logs it, calls onConnected on entering the
 * connected state, and tells the RealtimeClient singleton it is disconnected once its active
 * transport has dropped.
 */
package transport;

import timber.log.Timber;

import app.json.JsonArray;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;

public class Transport {
    // Connection states
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;

    public int state = CONNECTION_STATE_DISCONNECTED;
    /**
     * Static, so the base and every subclass share one value, which each subclass's static
     * initializer assigns.
     */
    public static String transportName = "Base";
    public String baseUrl;

    public Transport() {

    }

    public void send(final JsonArray message) {
        // throw null raises a NullPointerException, so each subclass has to override this and
        // onConnected.
        throw null;
    }

    public void onConnected() {
        throw null;
    }

    private static String connectionStateName(final int state) {
        switch (state) {
            case CONNECTION_STATE_DISCONNECTED:
                return "disconnected";
            case CONNECTION_STATE_CONNECTING:
                return "connecting";
            case CONNECTION_STATE_CONNECTED:
                return "connected";
            default:
                return "unknown";
        }
    }

    public final void setState(final int state) {
        // Repeated sets are ignored, so onConnected runs only on the transition into connected.
        if (this.state == state) {
            return;
        }

        this.state = state;
        Timber.v("%s transport connection state changed: %s", transportName, connectionStateName(state));

        if (state == CONNECTION_STATE_CONNECTED) {
            onConnected();
        }

        var client = RealtimeClient.getInstance();
        var transport = client.transport;

        // Checks the client's active transport, which may not be this one, and notifies the client
        // only if that transport is disconnected while the client is not.
        if (transport != null && transport.state == CONNECTION_STATE_DISCONNECTED) {
            if (client.state != CONNECTION_STATE_DISCONNECTED) {
                client.onDisconnected(DisconnectReason.ERROR, null);
            }
        }
    }

    public void close() {
        // A second close is a no-op here; subclasses call this before releasing their own timers
        // and sockets.
        if (state == CONNECTION_STATE_DISCONNECTED) {
            Timber.v("Already closed %s transport", transportName);
            return;
        }

        setState(CONNECTION_STATE_DISCONNECTED);
        Timber.v("Forcefully closed %s transport", transportName);
    }
}
