// Stand-in for the InMobi SDK (not served here): an ad view. No ad network can be
// reached, so it stays empty; its controls' touch handlers only give press feedback.
package com.inmobi.media;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class r3_2 extends View {

    public r3_2(Context context) {
        super(context);
    }

    static boolean press(View view, MotionEvent event) {
        view.setPressed(event.getActionMasked() == MotionEvent.ACTION_DOWN);
        return false;
    }

    public static boolean a(r3_2 target, View view, MotionEvent event) {
        return press(view, event);
    }

    public static boolean b(r3_2 target, View view, MotionEvent event) {
        return press(view, event);
    }

    public static boolean c(r3_2 target, View view, MotionEvent event) {
        return press(view, event);
    }

    public static boolean d(r3_2 target, View view, MotionEvent event) {
        return press(view, event);
    }
}
