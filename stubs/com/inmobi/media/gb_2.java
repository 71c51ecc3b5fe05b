// Stand-in for the InMobi SDK (not served here): the web view client of its ad views, whose
// dialogs for a page's JavaScript alert/confirm and geolocation request answer through h.
package com.inmobi.media;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;

public final class gb_2 {

    private gb_2() {
    }

    public static final class h {

        private h() {
        }

        /** The dialog's cancel button: the page's confirm() gets false. */
        public static void a(JsResult result, DialogInterface dialog, int which) {
            result.cancel();
        }

        /** The dialog's OK button: the page's confirm() gets true. */
        public static void b(JsResult result, DialogInterface dialog, int which) {
            result.confirm();
        }

        /** The OK button of an alert. */
        public static void c(JsResult result, DialogInterface dialog, int which) {
            result.confirm();
        }

        /** A button of the location dialog: only the positive one lets the page have the location. */
        public static void a(GeolocationPermissions.Callback callback, String origin, DialogInterface dialog, int which) {
            callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
        }

        /** The location dialog's deny button. */
        public static void b(GeolocationPermissions.Callback callback, String origin, DialogInterface dialog, int which) {
            callback.invoke(origin, false, false);
        }
    }
}
