/*
 * Runs one of two static methods of g6_2, passing a stored target and a message string. The mode
 * given to the constructor picks the method.
 */
package app.callback;

import com.inmobi.media.g6_2;

public final class StringActionRunnable implements Runnable {
    public final int mode;
    public final String message;
    public final g6_2 target;

    public StringActionRunnable(g6_2 target, String message, int mode) {
        this.mode = mode;
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        // Mode 0 calls c, and every other mode value calls b.
        switch (this.mode) {
            case 0:
                g6_2.c(this.target, this.message);
                return;
            default:
                g6_2.b(this.target, this.message);
                return;
        }
    }
}
