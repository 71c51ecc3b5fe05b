/*
 * Turns one OkHttp poll response into the outcome of a ResultFuture. Network errors, non-2xx
 * statuses, a missing body or unparsable JSON fail the future. A parsed object completes it unless
 * it carries an "error" key. Before that check, any "socketIdentifier" in the reply is copied into
 * the RealtimeClient singleton, so later requests from PollTransport use it.
 */
package transport;

import com.galvilio.globalis.misc.exceptions.InvalidStateException;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

import timber.log.Timber;

import async.ResultFuture;
import app.json.JsonObject;
import app.realtime.RealtimeClient;

public final class PollCallback implements Callback {
    /**
     * Future created by PollTransport's poll timer, which reacts only to its failures.
     */
    public final ResultFuture<JsonObject> completer;

    public PollCallback(ResultFuture<JsonObject> completer) {
        this.completer = completer;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        completer.fail(e);
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        if (!response.isSuccessful()) {
            completer.fail(new IOException("Unexpected code " + response));
            return;
        }

        ResponseBody body = response.body();
        if (body == null) {
            completer.fail(new IOException("Response body is null"));
            return;
        }

        JsonObject json;
        try {
            // An IOException from body.string() propagates out of onResponse instead of failing
            // the future.
            json = new JsonObject(body.string());
        } catch (JSONException e) {
            completer.fail(e);
            return;
        }

        // The identifier update is applied even when the same reply reports an error, and its
        // failures are only logged, so the future is still settled.
        if (json.has("socketIdentifier")) {
            try {
                var rt = RealtimeClient.getInstance();
                var socketIdentifier = json.getString("socketIdentifier");

                if (!Objects.equals(rt.socketIdentifier, socketIdentifier)) {
                    rt.socketIdentifier = socketIdentifier;

                    Timber.i("Socket identifier changed: %s", socketIdentifier);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        if (json.has("error")) {
            // The InvalidStateException type matters: PollTransport.handleFailure disconnects at
            // once on it instead of counting it as a transient failure.
            completer.fail(new InvalidStateException(String.format("Received error code %s", json.optInt("error"))));
            return;
        }

        completer.complete(json);
    }
}
