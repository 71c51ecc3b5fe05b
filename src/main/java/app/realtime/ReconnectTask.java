/*
 * Timer task that clears the client's reconnect timer, so another can be scheduled, then calls
 * connect.
 */
package app.realtime;

import java.util.TimerTask;

public final class ReconnectTask extends TimerTask {

    public final RealtimeClient client;

    public ReconnectTask(RealtimeClient c) {
        client = c;
    }

    @Override
    public final void run() {
        client.reconnectTimer = null;
        client.connect();
    }
}
