package io.sentry;

import app.call.CallSession;

/**
 * The app's main-thread jobs, by kind: 1 stops the call's audio manager once the call is closed.
 */
public final class f2_2 implements Runnable {
    private final Object target;
    private final int kind;

    public f2_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                CallSession call = (CallSession) target;
                // Checked and then nulled, so a second run of the same job does nothing.
                if (call.audio != null) {
                    call.audio.stop();
                    call.audio = null;
                }
                break;
            default:
                // Any kind but 1 throws.
                throw new IllegalArgumentException("Unknown job kind " + kind);
        }
    }
}
