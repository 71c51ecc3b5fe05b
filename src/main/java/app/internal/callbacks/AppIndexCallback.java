/*
 * Request callback that ignores the response and, when a request completes, logs a message under
 * the app-events logging behavior, tagged with AppIndexing's tag.
 */
package app.internal.callbacks;

import sdk.LoggingBehavior;
import sdk.Request;
import sdk.Response;

public final class AppIndexCallback implements Request.Callback {

    @Override
    public final void onIndexSent(Response graphResponse) {
        com.facebook.internal.w_2.a_2 logger = com.facebook.internal.w_2.d;
        com.facebook.internal.w_2.a_2.a(LoggingBehavior.APP_EVENTS,
                AppIndexing.getTag(), "App index sent to FB!");
    }
}
