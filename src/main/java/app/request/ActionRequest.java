package app.request;


import timber.log.Timber;

import app.executor.AppExecutors;
import app.json.JsonObject;
import app.realtime.RealtimeClient;
import app.task.ResultTask;

/**
 * Base for all realtime actions. A subclass overrides the action name and, when needed, the
 * payload and the response handling.
 */
public class ActionRequest {

    public ResultTask<Void> task;
    public ActionCallback callback;
    public boolean sent = false;

    // Every concrete request supplies its own action name
    public String getActionName() {
        // Reaching this base version throws a NullPointerException.
        throw null;
    }

    public JsonObject buildPayload() throws Exception {
        return new JsonObject();
    }

    public ResultTask<Void> handleResponse(JsonObject payload) throws Exception {
        return ResultTask.forResult(null);
    }

    /**
     * Callback and task are cleared after they are notified, so a repeated fail only logs.
     */
    public final void fail(Exception error) {
        Timber.e(error);

        if (callback != null) {
            callback.onError(error);
            callback = null;
        }

        if (task != null) {
            task.setException(error);
            task = null;
        }
    }

    public final ResultTask<Void> send() {
        // A second send fails only its own task; the first send's task and callback stay.
        ResultTask<Void> created = new ResultTask<>();

        if (sent) {
            created.setException(new IllegalStateException("Already emitted"));
        } else {
            task = created;
            // Set before dispatch, so a request is never handed to the client twice.
            sent = true;

            AppExecutors.getInstance().executor.execute(() -> {
                try {
                    RealtimeClient.getInstance().send(ActionRequest.this);
                } catch (Exception ex) {
                    // Errors on the executor thread reach the caller only through the callback and
                    // the task.
                    fail(ex);
                }
            });
        }

        // The task completing on the executor clears the field, so the one created here is returned.
        return created;
    }

    public abstract static class ActionCallback {

        public abstract void onError(Exception exception);

        public abstract void onSuccess();
    }
}
