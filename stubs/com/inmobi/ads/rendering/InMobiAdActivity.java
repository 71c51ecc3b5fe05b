// Stand-in for the InMobi SDK (not served here): its full-screen ad screen. No ad network can be
// reached, so it never has an ad to show; its controls' touch handlers only give press feedback.
package com.inmobi.ads.rendering;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class InMobiAdActivity extends Activity {

    static boolean press(View view, MotionEvent event) {
        view.setPressed(event.getActionMasked() == MotionEvent.ACTION_DOWN);
        return false;
    }

    public static boolean a(InMobiAdActivity activity, View view, MotionEvent event) {
        return press(view, event);
    }

    public static boolean b(InMobiAdActivity activity, View view, MotionEvent event) {
        return press(view, event);
    }

    public static boolean c(InMobiAdActivity activity, View view, MotionEvent event) {
        return press(view, event);
    }

    public static boolean d(InMobiAdActivity activity, View view, MotionEvent event) {
        return press(view, event);
    }
}
