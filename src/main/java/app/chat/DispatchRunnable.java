/*
 * Casts target to the type its kind expects and performs one action. Kind 0 toasts for a
 * RunnableEvent. Kind 1 closes a RequestHandler's progress dialog and shows an unknown-error
 * toast. Kind 2 closes a ProgressDialog. Kind 3 prepares an RtcClient and starts its event log.
 * ChatManager.stop uses kind 0.
 */
package app.chat;

import android.content.Context;

import app.call.RtcClient;
import app.events.RunnableEvent;
import app.request.RequestHandler;
import app.toast.StyledToast;

import com.galvilio.globalis.dialogs.ProgressDialog;


import nl.overv.vreemden.R;

import timber.log.Timber;

// Runs one of several deferred actions, selected by kind.
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * A target of the wrong type for its kind fails with ClassCastException only when run is
     * called.
     */
    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RunnableEvent event = (RunnableEvent) this.target;
                Context context = event.context;
                new StyledToast(0, R.style.Toast_Info, context, context.getString(R.string.alert_left_conversation)).showToast();
                return;
            case 1:
                RequestHandler.Callback callback = (RequestHandler.Callback) this.target;
                RequestHandler presenter = callback.outer;
                ProgressDialog progressDialog = presenter.progressDialog;
                // The reference is cleared after dismissal. The toast is skipped when the host has
                // no context.
                progressDialog.dismissInternal(false, false);
                presenter.progressDialog = null;
                Context context2 = presenter.host.getContext();
                if (context2 != null) {
                    new StyledToast(1, R.style.Toast_Error, context2, context2.getString(R.string.error_unknown)).showToast();
                    return;
                }
                return;
            case 2:
                ((ProgressDialog) this.target).dismissInternal(false, false);
                return;
            case 3:
                RtcClient client = (RtcClient) this.target;
                // Calling getClass only forces a NullPointerException on a null target.
                client.getClass();
                try {
                    // prepare runs before startEventLog. Any exception is reported through the
                    // client and then rethrown to the caller.
                    client.prepare();
                    client.startEventLog();
                    if (client.peerConnection != null && client.videoSource != null) {
                        client.eventLog.getClass();
                        Timber.d("RtcEventLog is disabled.");
                        return;
                    }
                    return;
                } catch (Exception e) {
                    client.reportError(e);
                    throw e;
                }
            default:
                // Any kind outside 0 to 3 ends here.
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
