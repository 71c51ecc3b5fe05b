/*
 * Queues a JSON payload on the shared app executor as a SubscriptionUpdateTask built with 1 and
 * that payload.
 */
package app.request;


import app.chat.SubscriptionUpdateTask;
import app.executor.AppExecutors;
import app.json.JsonObject;

public final class ActionSender {

    public static void enqueue(JsonObject payload) {
        AppExecutors.getInstance().executor.execute(new SubscriptionUpdateTask(1, payload));
    }
}
