/*
 * Shows a toast on the main thread for each non-silent connection change posted on the default
 * EventBus, while the app exists and its enabled flag is false. Each new event first cancels the
 * toast this notifier showed last.
 */
package app.realtime;

import android.widget.Toast;

import com.galvilio.globalis.App;

import events.ConnectionChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import nl.overv.vreemden.R;

import org.greenrobot.eventbus.ThreadMode;

import app.toast.StyledToast;

/**
 * Listens for {@link ConnectionChangeEvent} and notifies user if an error occurred, or recovered
 */
public final class ConnectionNotifier {

    public StyledToast shownToast;

    public ConnectionNotifier() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionChangeEvent(final ConnectionChangeEvent event) {
        if (event.silent)
            return;

        App app = App.getInstance();
        if (app == null || app.enabled)
            return;

        if (shownToast != null && shownToast.toast != null) {
            // This runs before the DENIED check, so a DENIED disconnect still hides the previous
            // toast.
            shownToast.toast.cancel();
        }

        if (event.connected) {
            shownToast = new StyledToast(Toast.LENGTH_LONG, R.style.Toast_Success, app, app.getString(R.string.connection_restored));
        }
        else if (!DisconnectReason.DENIED.equals(event.reason)) {
            // Picks the temporary-loss text when the event says a reconnect is coming.
            boolean isTemp = event.reconnecting;
            shownToast = new StyledToast(Toast.LENGTH_LONG, R.style.Toast_Error, app, app.getString(isTemp ? R.string.connection_lost_temp : R.string.connection_lost));
        } else {
            return;
        }

        shownToast.showToast();
    }
}
