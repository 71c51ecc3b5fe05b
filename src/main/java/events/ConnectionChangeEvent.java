package events;

import app.realtime.DisconnectReason;

/**
 * Posted by RealtimeClient when the connection to the server is made or lost.
 */
public final class ConnectionChangeEvent {
    /**
     * Fields are set one by one after construction, so unset ones stay false or null.
     */
    public boolean connected;
    /**
     * Why the connection was lost; null when connected.
     */
    public DisconnectReason reason;
    public Exception exception;
    /**
     * A reconnect is scheduled.
     */
    public boolean reconnecting;
    /**
     * Nothing needs to be shown to the user.
     */
    public boolean silent;
}
