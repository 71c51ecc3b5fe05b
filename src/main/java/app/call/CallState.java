package app.call;

/**
 * The type of CallSession.callState; nothing sets or reads it.
 */
public final class CallState {
}
