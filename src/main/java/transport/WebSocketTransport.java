/*
 * WebSocket transport that, once connected, sends a heartbeat request every 5 seconds and closes
 * itself when too many go unanswered. send writes each message array as a text frame on the
 * webSocket field, which this class never assigns. close cancels the heartbeat timer, closes the
 * socket with status 1000 and stops the HTTP client's dispatcher.
 */
package transport;

import androidx.appcompat.widget.n1_2;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

import timber.log.Timber;

import app.json.JsonArray;
import app.request.ActionRequest;
import app.request.HeartbeatRequest;

public final class WebSocketTransport extends Transport {
    public WebSocket webSocket;
    public Timer heartbeatTimer;
    public final OkHttpClient httpClient;
    /**
     * Heartbeats sent since the last successful reply; any success sets it back to 0.
     */
    public short missedHeartbeats;

    static {
        transportName = "WebSocket";
    }

    public WebSocketTransport() {
        missedHeartbeats = 0;
        httpClient = new OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build();

        // The app.socketUrl system property, when set, replaces the default URL.
        baseUrl = System.getProperty("app.socketUrl", "https://service.example/v2/websocket");
    }

    @Override
    public void onConnected() {
        // The null check stops a repeated connect from starting a second timer; close sets it back
        // to null so a later connect starts a fresh one.
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer(true);
            heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Trace: each tick adds one before sending. With no replies the count reaches
                    // 4 on the fourth tick, and the fifth tick, about 25 seconds after connecting,
                    // sees 4 > 3 and closes.
                    if (missedHeartbeats > 3) {
                        missedHeartbeats = 0;
                        Timber.v("Triggered %s transport close due to heartbeat timeout", transportName);
                        // close cancels this timer, and the return keeps this tick from sending
                        // another heartbeat.
                        close();
                        return;
                    }

                    ++missedHeartbeats;
                    var heartbeat = new HeartbeatRequest();
                    heartbeat.callback = new ActionRequest.ActionCallback() {
                        @Override
                        public void onSuccess() {
                            missedHeartbeats = 0;
                        }

                        @Override
                        public void onError(Exception error) {
                            // Errors are only logged; the count stays raised, so failed heartbeats
                            // still move toward the timeout.
                            Timber.v(error);
                        }
                    };
                    heartbeat.send();
                }
            }, 5000, 5000);
        }
    }

    @Override
    public void close() {
        super.close();

        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        if (webSocket != null) {
            // Status 1000 is the WebSocket normal-closure code; the dispatcher is only shut down
            // when a socket exists.
            webSocket.close(1000, null);
            httpClient.dispatcher().executorService().shutdown();
        }
    }

    @Override
    public void send(final JsonArray message) {
        if (webSocket == null) {
            n1_2.p("Expected ws to be available");
        }
        webSocket.send(message.toString());
    }
}
