/*
 * Handles a dialog button click in one of two ways, chosen by mode. Mode 0 passes a geolocation
 * callback, a string, the dialog and the button to a static handler. Any other mode closes a
 * stored dialog and opens DisclaimerActivity from the activity that the stored RunnableEvent
 * carries.
 */
package app.callback;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.gb_2;
import com.galvilio.globalis.activities.BaseActivity;
import com.galvilio.globalis.activities.DisclaimerActivity;

import app.events.RunnableEvent;

public final class DisclaimerClickListener implements DialogInterface.OnClickListener {
    public final Object first;
    public final int mode;
    public final Object second;

    public DisclaimerClickListener(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                gb_2.h.a((GeolocationPermissions.Callback) this.first, (String) this.second, dialogInterface, which);
                return;
            default:
                // Here first must be a DialogInterface and second a RunnableEvent. The dialog that
                // gets dismissed is the stored one, not the one passed to onClick.
                DialogInterface dialog = (DialogInterface) this.first;
                RunnableEvent runnableEvent = (RunnableEvent) this.second;
                dialog.dismiss();
                BaseActivity baseActivity = (BaseActivity) runnableEvent.context;
                // Throws NullPointerException here if the event carries no context, before any
                // activity is started; a context that is not a BaseActivity fails one line earlier
                // with ClassCastException.
                baseActivity.getClass();
                // Starts DisclaimerActivity with an explicit Intent built from the same activity.
                baseActivity.startActivity(new Intent(baseActivity, DisclaimerActivity.class));
                return;
        }
    }
}
