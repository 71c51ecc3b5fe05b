/*
 * Runs one of three single-argument static methods of g6_2 on a stored target. The mode given to
 * the constructor picks which one.
 */
package app.callback;

import com.inmobi.media.g6_2;

public final class TripleActionRunnable implements Runnable {
    public final int mode;
    public final g6_2 target;

    public TripleActionRunnable(g6_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 each have their own method (c and b), and every other value calls a.
        switch (this.mode) {
            case 0:
                g6_2.c(this.target);
                return;
            case 1:
                g6_2.b(this.target);
                return;
            default:
                g6_2.a(this.target);
                return;
        }
    }
}
