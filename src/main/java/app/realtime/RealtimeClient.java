package app.realtime;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.n1_2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvilio.globalis.App;
import com.galvilio.globalis.misc.exceptions.Exceptions;
import com.galvilio.globalis.misc.exceptions.InvalidSessionException;
import com.galvilio.globalis.misc.exceptions.SilentException;

import events.ConnectionChangeEvent;

import handlers.AlertHandler;
import handlers.BroadcastHandler;
import handlers.ConfigHandler;
import handlers.ErrorHandler;
import handlers.ChatMessageHandler;
import handlers.ChatRtcHandler;
import handlers.GeoHandler;
import handlers.FriendRequestHandler;
import handlers.DiscoverChatStartHandler;
import handlers.LocalMatchesHandler;
import handlers.MessageHandler;
import handlers.TypingStateHandler;
import handlers.OnlineHandler;
import handlers.DiscoverPartnerHandler;
import handlers.ProfileHandler;
import handlers.QueueHandler;
import handlers.DiscoverChatHandler;
import handlers.SessionHandler;
import handlers.StatsHandler;

import app.json.JsonArray;
import app.json.JsonObject;

import app.request.ActionRequest;
import app.request.HandshakeRequest;
import app.request.LocalLoginRequest;
import app.request.LocalSessionRequest;

import app.task.ResultTask;

import transport.Transport;
import transport.WebSocketEventListener;
import transport.WebSocketTransport;
import user.UserProfile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Single connection to the realtime server. State moves 1 → 2 when connect starts and 2 → 3 only
 * after the socket opens and the session is validated. Any failure goes back to 1 through
 * onDisconnected.
 */
public final class RealtimeClient {

    /**
     * getInstance recreates this if it is set to null.
     */
    public static RealtimeClient instance = new RealtimeClient();
    /**
     * Message handler classes, keyed by the title of the message they handle
     */
    public static final HashMap<String, Class<? extends MessageHandler>> messageTypes;

    static {

        // Each handler is created once here only to read its title; onMessage builds a fresh
        // handler per message. If two handlers share a title, the class put later wins.
        messageTypes = new HashMap<>();
        messageTypes.put(new AlertHandler().title, AlertHandler.class);
        messageTypes.put(new BroadcastHandler().title, BroadcastHandler.class);
        messageTypes.put(new ConfigHandler().title, ConfigHandler.class);
        messageTypes.put(new ChatMessageHandler().title, ChatMessageHandler.class);
        messageTypes.put(new ChatRtcHandler().title, ChatRtcHandler.class);
        messageTypes.put(new SessionHandler().title, SessionHandler.class);
        messageTypes.put(new GeoHandler().title, GeoHandler.class);
        messageTypes.put(new DiscoverChatHandler().title, DiscoverChatHandler.class);
        messageTypes.put(new DiscoverPartnerHandler().title, DiscoverPartnerHandler.class);
        messageTypes.put(new QueueHandler().title, QueueHandler.class);
        messageTypes.put(new LocalMatchesHandler().title, LocalMatchesHandler.class);
        messageTypes.put(new FriendRequestHandler().title, FriendRequestHandler.class);
        messageTypes.put(new DiscoverChatStartHandler().title, DiscoverChatStartHandler.class);
        messageTypes.put(new ProfileHandler().title, ProfileHandler.class);
        messageTypes.put(new OnlineHandler().title, OnlineHandler.class);
        messageTypes.put(new StatsHandler().title, StatsHandler.class);
        messageTypes.put(new ErrorHandler().title, ErrorHandler.class);
        messageTypes.put(new TypingStateHandler().title, TypingStateHandler.class);
    }

    public Transport transport;
    /**
     * Non-null while a reconnect is scheduled, which stops a second one being queued.
     */
    public Timer reconnectTimer;

    //Whether the client has ever successfully connected
    public boolean hasConnected = false;
    // 1 = disconnected, 2 = connecting, 3 = connected
    public int state = 1;

    /**
     * Current authenticated session ID, if set, that will automatically be used to connect.
     */
    @Nullable
    public String sessionId;
    /**
     * Indicates whether the client has authenticated with the Realtime server.
     */
    public boolean authenticated = false;

    /**
     * When set, it is appended to the socket URL as a query parameter.
     */
    @Nullable
    public String socketIdentifier;
    
    public RealtimeClient() {
        // The notifier's constructor passes itself to EventBus.getDefault(), so the new object needs no field
        // here.
        new ConnectionNotifier();
    }

    public static RealtimeClient getInstance() {
        if (instance == null)
            instance = new RealtimeClient();
        return instance;
    }

    /**
     * Connect to the server.
     * You can subscribe to {@link ConnectionChangeEvent} that will tell you more about the {@link DisconnectReason} if it terminates
     */
    public final void connect() {
        // Only state 1 may start a connection; calls while connecting or connected are dropped.
        if (!(state == 1)) {
            n1_2.p("Can't connect when not in disconnected state");
            return;
        }

        setState(2);
        final ResultTask<Boolean> onConnect = new ResultTask<>();
        onConnect.addListener(result -> {
            // If connecting was aborted, e.g. there was a disconnect in the meantime, we can just
            // end here
            if (state != 2) {
                return;
            }

            // A false result, such as a failed session validation, is reported as ERROR just like
            // an exception.
            if (result.getException() != null || !Boolean.TRUE.equals(result.getResult())) {
                onDisconnected(DisconnectReason.ERROR, result.getException());
                return;
            }

            // Set before state 3 because later disconnects read it to decide on reconnecting and
            // silence.
            final boolean reconnected = hasConnected;
            hasConnected = true;
            setState(3);

            // Only a reconnect is announced ("connection_restored"); the first connect is silent.
            final ConnectionChangeEvent event = new ConnectionChangeEvent();
            event.connected = true;
            event.silent = !reconnected;
            EventBus.getDefault().post(event);
        });

        final WebSocketTransport webSocketTransport = new WebSocketTransport();
        ResultTask<Object> opening;
        // A failed task is returned instead of an exception, so the failure still reaches
        // onConnect below.
        if (webSocketTransport.state != 1) {
            Timber.e(new Exception("Unexpected state"));
            opening = ResultTask.failed(new Exception("Unexpected state"));
        } else {
            webSocketTransport.setState(2);
            // The heartbeat count starts from zero on every connection attempt.
            webSocketTransport.missedHeartbeats = 0;
            String identifier = getInstance().socketIdentifier;
            // No encoding is applied, so an identifier "abc" gives url + "?socketIdentifier=abc"
            // exactly.
            String url = webSocketTransport.baseUrl + (identifier != null ? String.format("?socketIdentifier=%s", identifier) : "");
            Timber.v("%s transport connecting to '%s'", Transport.transportName, url);
            opening = new ResultTask<>();
            try {
                Request request = new Request.Builder().url(url).build();
                webSocketTransport.webSocket = webSocketTransport.httpClient.newWebSocket(request, new WebSocketEventListener(webSocketTransport, opening));
            } catch (Exception e) {
                // If building the request or socket throws, the transport returns to state 1 and
                // the opening task fails.
                webSocketTransport.setState(1);
                opening = ResultTask.failed(e);
            }
        }

        // Once the socket is open, validate the session to complete the connection
        opening.whenComplete(result -> {
            if (result.getException() != null) {
                onConnect.fail(result.getException());
                return;
            }
            // A disconnect while the socket was opening ends this attempt, and the socket is closed.
            if (state != 2) {
                webSocketTransport.close();
                return;
            }

            // Must be set before validateSession. emit lets handshake and session messages through
            // before state 3, but it still throws without a transport.
            transport = webSocketTransport;
            validateSession(onConnect);
        });
    }

    public final boolean isConnected() {
        return state == 3;
    }

    public final boolean isConnecting() {
        return state == 2;
    }

    /**
     * Disconnect from the server.
     *
     * @param reason Either {@link DisconnectReason#ERROR}, {@link DisconnectReason#REQUESTED} or {@link DisconnectReason#DENIED}
     * @param cause    The exception that caused the disconnect, if any.
     */
    public final void onDisconnected(@NonNull DisconnectReason reason, @Nullable Exception cause) {
        // If the client is already disconnected, nothing happens, so events and timers fire at
        // most once per drop.
        final int oldState = state;
        if (oldState == 1)
            return;

        // Set before anything else so a late connect result sees state != 2 and is ignored.
        setState(1);
        if (transport != null) {
            transport.close();
            transport = null;
        }

        // Forget about pending emits
        for (final Iterator<Map.Entry<String, PendingEmit>> it = PendingEmit.pendingEmits.entrySet().iterator(); it.hasNext(); ) {
            // Each expire fails that emit's task. A failure is logged per entry so the remaining
            // entries are still cleared.
            try {
                it.next().getValue().expire();
                it.remove();
            } catch (Exception e) {

                Timber.e(e);
            }
        }

        // Notify other components - reconnect when connection closed unexpectedly if the app is active
        final boolean shouldReconnect = reason.equals(DisconnectReason.ERROR) && hasConnected && App.getInstance() != null && !App.getInstance().enabled;

        // A failed retry after an earlier success (old state 2, ERROR) posts no event, so the user
        // is not told again.
        if (oldState == 3 || reason.equals(DisconnectReason.DENIED) || !hasConnected) {
            final ConnectionChangeEvent dcEvent = new ConnectionChangeEvent();
            dcEvent.connected = false;
            dcEvent.reason = reason;
            dcEvent.exception = cause;
            dcEvent.reconnecting = shouldReconnect;
            // Requested disconnects and failures before any successful connect are marked silent.
            dcEvent.silent = reason.equals(DisconnectReason.REQUESTED) || !hasConnected;
            EventBus.getDefault().post(dcEvent);
        }

        if (shouldReconnect && reconnectTimer == null) {
            final long delay = 1000;
            // A daemon thread, so the pending reconnect does not keep the process alive. The delay
            // is a fixed 1000 ms on every retry.
            reconnectTimer = new Timer("ReconnectTimer", true);
            reconnectTimer.schedule(new ReconnectTask(this), delay);
            Timber.v("Reconnect scheduled in %sms", delay);
        }
    }

    /**
     * Emit a message with corresponding data, create an ACK if needed
     * @param messageTitle The Title of the message
     * @param data The data sent with the message
     * @param ack Whether you expect an ack. If it doesn't get ACK'ed in time, the Task will be failed
     * @return Null, if no acknowledgement was requested, otherwise a Task with the acknowledged data
     * @throws Exception If there is no transport available
     */
    @Nullable
    public final ResultTask<JsonObject> emit(String messageTitle, JsonObject data, boolean ack) throws Exception {
        // Before state 3, only these four titles pass. Others get a failed task rather than an
        // exception.
        if (!(state == 3) && !messageTitle.equals("handshake") && !messageTitle.equals("localSessionValidation") && !messageTitle.equals("heartbeat") && !messageTitle.equals("localLogin"))
            return ResultTask.failed(new SilentException(String.format("Failed to emit '%s' due to missing connection", messageTitle)));
        else if (transport == null)
            throw new SilentException("No transport available");

        //Encode message in Array: name, data, messageIdentifier (if ACK)
        final JsonArray array = new JsonArray();
        // Wire format: [title, data] or [title, data, messageId], for example ["heartbeat", {},
        // "<uuid>"] when an ack is requested.
        array.put(messageTitle);
        array.put(data);

        ResultTask<JsonObject> future = null;
        if (ack) {
            String messageId = UUID.randomUUID().toString();
            array.put(messageId);

            //Register the ACK, this map is used to add the response to the correct emit
            PendingEmit pending = new PendingEmit(messageId, messageTitle);
            future = pending.result;
            // Registered before sending so that a fast acknowledgement finds the entry.
            PendingEmit.pendingEmits.put(messageId, pending);
        }

        // Send
        transport.send(array);
        // This is null when ack is false.
        return future;
    }

    /**
     * Emits the request's payload under its action name and settles the request with the
     * acknowledgement: an "error" other than 0 fails it with the exception {@link Exceptions} maps
     * the identifier to (carrying the data), otherwise the request handles the data.
     */
    public final void send(final ActionRequest request) throws Exception {
        final String title = request.getActionName();
        final ResultTask<JsonObject> ack = emit(title, request.buildPayload(), true);
        ack.whenComplete(result -> {
            if (result.getException() != null) {
                request.fail(result.getException());
                return;
            }

            final JsonObject data = result.getResult();
            final Object error = data.opt("error");
            if (error != null && !(error instanceof Number && ((Number) error).intValue() == 0)) {
                try {
                    request.fail(Exceptions.getInstance().create(error.toString(), String.format("'%s' refused: %s", title, error), data));
                } catch (Exception e) {
                    request.fail(e);
                }
                return;
            }

            try {
                request.handleResponse(data).whenComplete(handled -> {
                    if (handled.getException() != null) {
                        request.fail(handled.getException());
                        return;
                    }
                    if (request.callback != null) {
                        request.callback.onSuccess();
                        request.callback = null;
                    }
                    if (request.task != null) {
                        request.task.setResult(null);
                        request.task = null;
                    }
                });
            } catch (Exception e) {
                request.fail(e);
            }
        });
    }

    /**
     * Function that will be executed when a message was received.
     */
    public final void onMessage(@NonNull JsonArray message) {
        String ackId;   // The acknowledgement message id, if one is expected
        String title;   // Message name

        // Acknowledgement id must be a UUID
        if ((ackId = message.optStringOrNull(2)) == null || ackId.isEmpty() ||
                !ackId.matches("(?i)^[0-9a-f]{8}-[0-9a-f]{4}-[0-5][0-9a-f]{3}-[089ab][0-9a-f]{3}-[0-9a-f]{12}$"))
            ackId = null;

        // Prepare response by adding default values
        final JSONObject response = new JsonObject();
        try {
            response.put("error", 0);
        } catch (Exception e) {
            Timber.e(e);
        }

        if ((title = message.optStringOrNull(0)) == null || title.isEmpty()) {
            n1_2.p("Invalid message title");
            // A message with a bad title is still acknowledged with error 0, so the sender's
            // pending emit is settled.
            if (ackId != null) {
                try {
                    final JsonObject data = new JsonObject();
                    data.put("messageId", ackId);
                    data.put("messageData", response);
                    emit("acknowledgement", data, false);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }

            return;
        }

        // Parse JSON
        JsonObject payload = message.optJSONObject(1);

        // Some messages (generally without subscriptions) may have no data whatsoever
        if (payload == null) {
            payload = new JsonObject();
        }

        // Acknowledgements resolve the matching pending emit and never reach a handler.
        if (title.equals("acknowledgement")) {
            // Acknowledgement message
            String messageId = payload.optStringOrNull("messageId");
            if (messageId == null || messageId.isEmpty()) {
                n1_2.p("Received invalid acknowledgement message id");
                return;
            }
            PendingEmit pending = PendingEmit.pendingEmits.get(messageId);
            if (pending == null) {
                Timber.i("Unknown acknowledgement message");
                return;
            }

            // Removed first, so a duplicate ack is logged as unknown.
            PendingEmit.pendingEmits.remove(messageId);

            //Stop the time out timer
            if (pending.ackTimer != null) {
                pending.ackTimer.cancel();
                pending.ackTimer = null;
            }

            // Respond to waiting promises
            JsonObject remoteData = payload.optJSONObject("messageData");
            if (remoteData == null) remoteData = new JsonObject();
            ResultTask<JsonObject> future = pending.result;
            // A null result means expire already failed this emit before the ack arrived.
            if (future == null) {
                Timber.e(new NullPointerException("Completable future is null"));
                return;
            } else {
                // Cleared so a later expire cannot fail a task that is already completed.
                pending.result = null;
            }
            future.complete(remoteData);
            return;
        }

        // Construct a message handler for the message and process it
        final MessageHandler handler;
        try {
            //messageTypes is initiated with the map of all possible Messages
            final Class<? extends MessageHandler> clazz = messageTypes.get(title);
            // Handlers need a public no-argument constructor. Reflection errors are logged and the
            // message is dropped.
            handler = clazz != null ? clazz.newInstance() : null;
        } catch (Exception e) {
            Timber.w(e);
            return;
        }

        if (handler == null) {
            Timber.v("Unknown message title '%s'", title);
            return;
        }

        //Process message
        try {
            // Handler exceptions are logged and never reach the transport.
            handler.handle(payload);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
    
    /**
     * Changes the current connection state.
     *
     * @param newState The new state of the connection: 1 = disconnected, 2 = connecting, 3 = connected
     */
    public final void setState(int newState) {
        // Repeating the current state logs nothing and records no analytics.
        if (newState == state) {
            return;
        }
        state = newState;

        String stateName = "unknown";
        //Map `newState` into readable states
        switch (newState) {
            case 1:
                stateName = "disconnected";
                break;
            case 2:
                stateName = "connecting";
                break;
            case 3:
                stateName = "connected";
                break;
        }
        Timber.i("Connection state changed: %s", stateName);
        App app = App.getInstance();

        // For example, state 3 logs the event "connection_state_connected", and values outside 1–3
        // give "connection_state_unknown". Nothing is logged while App is unavailable.
        if (app != null)
            FirebaseAnalytics.getInstance(app).logEvent(String.format("connection_state_%s", stateName), (Bundle) null);
    }

    /**
     * Validates the stored session, or performs a handshake when there is none,
     * and completes the given future with whether this succeeded.
     */
    public final void validateSession(final ResultTask<Boolean> future) {
        final ResultTask<Object> sessionTask = new ResultTask<>();
        sessionTask.whenComplete(r -> {
            // Failures become false, so connect reports ERROR with a null exception.
            if (r.getException() != null) {
                future.complete(false);
                return;
            }
            // Session accepted, now set session status as authorized
            authenticated = true;
            future.complete(true);
        });

        // A stored session is checked with LocalSessionRequest; otherwise a handshake is sent.
        if (sessionId != null) {
            // Set credentials
            LocalSessionRequest credentials = new LocalSessionRequest(1);
            credentials.identifier = sessionId;

            credentials.send().whenComplete((localSessionResponse) -> {
                if (localSessionResponse.getException() != null) {
                    // A session the server does not know is dropped, so the next attempt
                    // performs a handshake.
                    if (localSessionResponse.getException() instanceof InvalidSessionException)
                        sessionId = null;
                    sessionTask.fail(localSessionResponse.getException());
                    return;
                }

                sessionTask.complete(localSessionResponse.getResult());
            });
            return;
        }
        // No session, perform a handshake instead
        new HandshakeRequest().send().whenComplete(response -> {
            if (response.getException() != null) {
                sessionTask.fail(response.getException());
                return;
            }
            // A reconnect on a new session acts for the stored user again, as the first connection does.
            if (hasConnected && UserProfile.isRegistered(App.getInstance()))
                new LocalLoginRequest().send();

            sessionTask.complete(response.getResult());
        });
    }

}
