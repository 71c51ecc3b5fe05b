package androidx.appcompat.widget;

import androidx.appcompat.app.ActionBar;

import app.chat.ChatManager;

import com.galvilio.globalis.discover.BlockStatus;

/**
 * The app's timed jobs, by kind: 23 clears the "typing" subtitle, 25 ends a chat that took too
 * long to connect (stream timeout) and searches again.
 */
public final class l1_2 implements Runnable {

    private final Object target;
    private final int kind;

    public l1_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // The target must be an ActionBar for kind 23 and a ChatManager for kind 25; the casts
            // fail otherwise.
            case 23:
                ((ActionBar) target).setSubtitle(null);
                break;
            case 25:
                // A new status is built on each run, so each timeout stop gets its own object.
                BlockStatus status = new BlockStatus();
                status.flags = 101;
                ((ChatManager) target).stop(true, true, status);
                break;
            default:
                throw new IllegalArgumentException("Unknown job kind " + kind);
        }
    }
}
