package androidx.activity;

import app.chat.ChatManager;

/**
 * The app's screen jobs, by kind: 28 leaves a reported partner for a new search.
 */
public final class k_2 implements Runnable {

    private final Object target;
    private final int kind;

    public k_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 28:
                // The target is not read for this kind: the stop goes to the shared ChatManager
                // instance, with no status to tell.
                ChatManager.getInstance().stop(true, true, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown job kind " + kind);
        }
    }
}
