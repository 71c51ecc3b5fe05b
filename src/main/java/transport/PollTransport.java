/*
 * HTTP polling transport. While connected, a daemon timer GETs messages.json every 750 ms, and
 * send wraps each outgoing array in a {"messages": [...]} object and POSTs it to submit.json. Both
 * paths carry the socket identifier from the RealtimeClient singleton, which the response
 * callbacks keep updated. Every request failure goes to handleFailure, which tolerates a few
 * transport errors but disconnects on a server-reported error or after repeated failures. close
 * moves to the disconnected state, then stops the timer and the HTTP client's dispatcher.
 */
package transport;

import android.os.Build;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.galvilio.globalis.misc.exceptions.InvalidStateException;

import java.security.cert.CertPathValidatorException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import timber.log.Timber;

import async.ResultFuture;
import app.json.JsonArray;
import app.json.JsonObject;
import app.realtime.RealtimeClient;

public final class PollTransport extends Transport {
    /**
     * Content type given to every POST body built in post.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public final OkHttpClient httpClient;

    public Timer pollTimer;
    /**
     * Failures counted since the last disconnect; a successful request does not reset it.
     */
    public int failureCount;

    static {
        transportName = "Poll";
    }

    public PollTransport() {
        failureCount = 0;
        // callTimeout bounds the whole call, so a stalled request fails through onFailure after 15
        // seconds instead of hanging.
        httpClient = new OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build();

        baseUrl = "https://service.example/v2";

        if (pollTimer == null) {
            // Daemon timer; the first tick runs after 750 ms, then every 750 ms until close
            // cancels it.
            pollTimer = new Timer(true);
            pollTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Ticks before connection or after a disconnect do nothing, but the timer
                    // keeps running.
                    if (PollTransport.this.state != CONNECTION_STATE_CONNECTED) {
                        return;
                    }

                    var socketIdentifier = RealtimeClient.getInstance().socketIdentifier;
                    // Example: with identifier abc the URL is baseUrl +
                    // "/messages.json?socketIdentifier=abc"; with no identifier the query string
                    // is left off.
                    var url = baseUrl + "/messages.json" + (socketIdentifier != null ? String.format("?socketIdentifier=%s", socketIdentifier) : "");
                    var request = new Request.Builder()
                                                .url(url)
                                                .build();

                    var future = new ResultFuture<JsonObject>();
                    var call = httpClient.newCall(request);

                    FirebasePerfOkHttpClient.enqueue(call, new PollCallback(future));

                    // Only errors are acted on here, so they feed the shared failure counter.
                    future.whenComplete((result, error) -> {
                        if (error != null) {
                            handleFailure(error);
                        }
                    });
                }
            }, 750, 750);
        }
    }

    @Override
    public void onConnected() {
        // Purposefully left empty
    }

    /**
     * super.close sets the disconnected state first, so handleFailure calls from requests still in
     * flight return early; shutdown then stops the dispatcher from accepting new calls.
     */
    @Override
    public void close() {
        super.close();
        httpClient.dispatcher().executorService().shutdown();

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    @Override
    public void send(final JsonArray message) {
        final var body = new JsonObject();

        try {
            final var messages = new JsonArray();
            // Example: message [a,b] is posted as {"messages": [[a,b]]}, a one-element batch.
            messages.put(message);
            body.put("messages", messages);
        } catch (Exception exception) {
            Timber.e(exception);
            return;
        }

        // Submit failures feed the same counter as poll failures.
        var future = post(baseUrl + "/submit.json", body);
        future.whenComplete((result, error) -> {
            if (error != null) {
                handleFailure(error);
            }
        });
    }

    /**
     * Does nothing once disconnected, so late failures after close or an earlier disconnect are
     * ignored.
     */
    public void handleFailure(Throwable failure) {
        if (state == CONNECTION_STATE_DISCONNECTED) {
            return;
        }

        // Do not retry when the server reported an error
        // Do also not retry when the threshold of 3 failures has been made
        if (failure instanceof InvalidStateException || failureCount >= 3) {
            // The counter resets so a later connection starts from zero. Trace: transport failures
            // 1, 2 and 3 raise the count to 3; the fourth meets failureCount >= 3 and disconnects.
            failureCount = 0;
            // setState may also report the disconnect to RealtimeClient when this is its active
            // transport.
            setState(CONNECTION_STATE_DISCONNECTED);
            Timber.w(failure, "%s transport failure", transportName);
            Throwable cause = null;
            // Walks to the innermost cause so a certificate validation error wrapped in other
            // exceptions can be recognised.
            while ((cause = failure.getCause()) != null) {
                failure = cause;
            }
            Exception ex = (Exception)failure;
            if (ex instanceof CertPathValidatorException) {
                Timber.i("-- Begin CertPathValidatorException --");
                // getReason is only called on Android N and later, where that method exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Timber.i("Reason: %s", ((CertPathValidatorException)ex).getReason().toString());
                }
                Timber.i(((CertPathValidatorException)ex).getCertPath().toString());
                Timber.i("-- End CertPathValidatorException --");
            }
            return;
        }

        // Below the threshold the failure is only logged and counted; nothing resends the failed
        // request, and polling continues on the next tick.
        Timber.i(failure, transportName);
        ++failureCount;
    }

    /**
     * Adds the current socket identifier unless json already has one, which changes the caller's
     * object, then enqueues a POST whose outcome SubmitCallback settles on the returned future.
     */
    public ResultFuture<JsonObject> post(String url, JsonObject json) {
        var completer = new ResultFuture<JsonObject>();

        String socketIdentifier = RealtimeClient.getInstance().socketIdentifier;
        if (socketIdentifier != null && !json.has("socketIdentifier")) {
            try {
                json.put("socketIdentifier", socketIdentifier);
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        var requestBody = RequestBody.create(json.toString(), jsonMediaType);
        var request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        var call = httpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new SubmitCallback(completer));

        return completer;
    }
}
