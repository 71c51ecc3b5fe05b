/*
 * Runs one of two static methods of m1_2 on a stored target. The mode given to the constructor
 * picks which one.
 */
package app.callback;

import com.inmobi.media.m1_2;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final m1_2 target;

    public ActionRunnable(m1_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 0 calls f, and every other mode value calls e.
        switch (this.mode) {
            case 0:
                m1_2.f(this.target);
                return;
            default:
                m1_2.e(this.target);
                return;
        }
    }
}
