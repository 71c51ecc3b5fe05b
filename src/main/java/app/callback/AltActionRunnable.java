/*
 * Runs one of two static methods of m1_2 on a stored target. The mode given to the constructor
 * picks which one.
 */
package app.callback;

import com.inmobi.media.m1_2;

public final class AltActionRunnable implements Runnable {
    public final int mode;
    public final m1_2 target;

    public AltActionRunnable(m1_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 0 calls d, and every other mode value calls g.
        switch (this.mode) {
            case 0:
                m1_2.d(this.target);
                return;
            default:
                m1_2.g(this.target);
                return;
        }
    }
}
