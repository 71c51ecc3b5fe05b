/*
 * Connects OkHttp WebSocket events to a WebSocketTransport and to a ResultFuture for the
 * connection attempt. Opening marks the transport connected and completes the future with null.
 * Closing or failing marks it disconnected, closes it, and fails the future if it is still
 * pending. Text frames are parsed as JSON arrays and passed to the RealtimeClient singleton. Open,
 * close and failure events that arrive after the transport is already disconnected are ignored;
 * message frames are not checked against the state.
 */
package transport;

import android.os.Build;

import androidx.appcompat.widget.n1_2;

import java.security.cert.CertPathValidatorException;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import timber.log.Timber;

import async.ResultFuture;
import app.json.JsonArray;
import app.realtime.RealtimeClient;

public final class WebSocketEventListener extends WebSocketListener {
    public final WebSocketTransport transport;
    /**
     * Settled at most once by these handlers, each of which checks isDone first.
     */
    public final ResultFuture completer;

    public WebSocketEventListener(WebSocketTransport transport, ResultFuture completer) {
        super();
        this.transport = transport;
        this.completer = completer;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (transport.state == Transport.CONNECTION_STATE_DISCONNECTED) {
            return;
        }

        // Setting the state first makes the base close log "already closed" and return, so only
        // WebSocketTransport's timer and socket cleanup runs.
        transport.setState(Transport.CONNECTION_STATE_DISCONNECTED);
        transport.close();

        Timber.v("%s transport closed: %s (%s)", Transport.transportName, code, reason);

        if (!completer.isDone()) {
            completer.fail(new Exception("WebSocket transport closed"));
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (transport.state == Transport.CONNECTION_STATE_DISCONNECTED) {
            return;
        }

        transport.setState(Transport.CONNECTION_STATE_DISCONNECTED);
        transport.close();

        Timber.v("%s transport failure", Transport.transportName);
        Throwable rootCause = t;
        Throwable cause = null;
        // Unwraps to the innermost cause so a certificate validation failure can be detected and
        // its details logged.
        while ((cause = rootCause.getCause()) != null) {
            rootCause = cause;
        }
        Exception ex = (Exception)rootCause;
        if (ex instanceof CertPathValidatorException) {
            Timber.i("-- Begin CertPathValidatorException --");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Timber.i("Reason: %s", ((CertPathValidatorException)ex).getReason().toString());
            }
            Timber.i(((CertPathValidatorException)ex).getCertPath().toString());
            Timber.i("-- End CertPathValidatorException --");
        }

        if (!completer.isDone()) {
            // The future gets the original throwable, not the unwrapped root cause.
            completer.fail(t);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonArray message;
        try {
            // A frame that is not a valid JSON array is logged and dropped.
            message = new JsonArray(text);
        } catch (Exception e) {
            Timber.e(e);
            return;
        }

        RealtimeClient.getInstance().onMessage(message);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // An open that arrives after a close or failure has already disconnected the transport
        // does not bring it back to connected.
        if (transport.state == Transport.CONNECTION_STATE_DISCONNECTED) {
            return;
        }

        transport.setState(Transport.CONNECTION_STATE_CONNECTED);

        // An already settled future is left unchanged.
        if (completer.isDone()) {
            n1_2.p("Completable future already done.. odd");
            return;
        }
        completer.complete(null);
    }
}
