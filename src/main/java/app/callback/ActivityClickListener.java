/*
 * Handles a dialog button click in one of two ways, chosen by mode. In mode 0 the stored JsResult
 * goes, with the dialog and the button, to a static handler. In any other mode the target is taken
 * as a MatchActivity: the dialog is closed and a request is queued to remove that activity's
 * match.
 */
package app.callback;

import android.content.DialogInterface;
import android.webkit.JsResult;

import app.callbacks.MultiCallback;
import app.request.MatchRemoveRequest;

import com.inmobi.media.gb_2;
import com.galvilio.globalis.activities.MatchActivity;

public final class ActivityClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public ActivityClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                gb_2.h.c((JsResult) this.target, dialogInterface, which);
                return;
            default:
                // Any mode other than 0 needs a MatchActivity as the target, or this cast throws
                // ClassCastException.
                MatchActivity matchActivity = (MatchActivity) this.target;
                // A null target throws NullPointerException here, before the dialog is dismissed
                // or any request is built.
                matchActivity.getClass();
                dialogInterface.dismiss();
                MatchRemoveRequest matchRemoveRequest = new MatchRemoveRequest();
                matchRemoveRequest.matchId = matchActivity.matchId;
                // The request's outcome goes to a MultiCallback built from the activity and the
                // selector 7.
                matchRemoveRequest.send().enqueue(new MultiCallback(matchActivity, 7));
                return;
        }
    }
}
