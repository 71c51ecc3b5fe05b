/*
 * Runs one of three static methods of g6_2, passing a stored target and two strings. The mode
 * given to the constructor picks the method.
 */
package app.callback;

import com.inmobi.media.g6_2;

public final class DualStringRunnable implements Runnable {
    public final String first;
    public final int mode;
    public final String second;
    public final g6_2 target;

    public DualStringRunnable(g6_2 target, String first, String second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 each have their own method; every other value runs c. All three get the
        // two strings in the same order, first then second.
        switch (this.mode) {
            case 0:
                g6_2.b(this.target, this.first, this.second);
                return;
            case 1:
                g6_2.d(this.target, this.first, this.second);
                return;
            default:
                g6_2.c(this.target, this.first, this.second);
                return;
        }
    }
}
