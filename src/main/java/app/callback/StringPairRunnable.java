/*
 * Runs one of two static methods of g6_2, passing a stored target and two strings. The mode given
 * to the constructor picks the method.
 */
package app.callback;

import com.inmobi.media.g6_2;

public final class StringPairRunnable implements Runnable {
    public final String first;
    public final int mode;
    public final String second;
    public final g6_2 target;

    public StringPairRunnable(g6_2 target, String first, String second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Mode 0 calls e, and every other mode value calls a. Both get first before second.
        switch (this.mode) {
            case 0:
                g6_2.e(this.target, this.first, this.second);
                return;
            default:
                g6_2.a(this.target, this.first, this.second);
                return;
        }
    }
}
