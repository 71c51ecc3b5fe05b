/*
 * Sends the "heartbeat" action, relying on the default empty payload and default response
 * handling.
 */
package app.request;

public final class HeartbeatRequest extends ActionRequest {

    @Override
    public final String getActionName() {
        return "heartbeat";
    }
}
