package app.request;

/**
 * The answer to a request, with the handler that sent it.
 */
public final class RequestResult {
    public final RequestHandler handler;

    /**
     * A result always points at exactly one handler.
     */
    public RequestResult(RequestHandler handler) {
        this.handler = handler;
    }
}
