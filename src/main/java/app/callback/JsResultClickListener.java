/*
 * Forwards a dialog button click and a stored JsResult to one of two static handler overloads. The
 * mode given to the constructor picks the overload.
 */
package app.callback;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.gb_2;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final JsResult result;

    public JsResultClickListener(JsResult result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Mode 0 calls b, and every other mode value calls a.
        switch (this.mode) {
            case 0:
                gb_2.h.b(this.result, dialogInterface, which);
                return;
            default:
                gb_2.h.a(this.result, dialogInterface, which);
                return;
        }
    }
}
