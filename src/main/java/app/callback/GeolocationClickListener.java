/*
 * Forwards a dialog button click, together with a stored geolocation callback and a string, to one
 * static handler.
 */
package app.callback;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.gb_2;

public final class GeolocationClickListener implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback callback;
    public final String message;

    /**
     * The arguments arrive message first but are passed on callback first.
     */
    public GeolocationClickListener(String message, GeolocationPermissions.Callback callback) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        gb_2.h.b(this.callback, this.message, dialogInterface, which);
    }
}
