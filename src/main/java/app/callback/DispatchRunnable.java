/*
 * Runs one of two static methods of d6 on a stored target. The mode given to the constructor picks
 * which one.
 */
package app.callback;

import com.inmobi.media.d6;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final d6 target;

    public DispatchRunnable(d6 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 0 calls d, and every other mode value calls b.
        switch (this.mode) {
            case 0:
                d6.d(this.target);
                return;
            default:
                d6.b(this.target);
                return;
        }
    }
}
