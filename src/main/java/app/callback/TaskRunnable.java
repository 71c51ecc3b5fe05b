/*
 * Runs one of two static methods of e9_2 on a stored target. The mode given to the constructor
 * picks which one.
 */
package app.callback;

import com.inmobi.media.e9_2;

public final class TaskRunnable implements Runnable {
    public final int mode;
    public final e9_2 target;

    public TaskRunnable(e9_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 0 calls D, and every other mode value calls C.
        switch (this.mode) {
            case 0:
                e9_2.D(this.target);
                return;
            default:
                e9_2.C(this.target);
                return;
        }
    }
}
