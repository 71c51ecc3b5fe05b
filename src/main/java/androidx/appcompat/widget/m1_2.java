package androidx.appcompat.widget;

import android.content.Context;

import services.AdProvider;

/**
 * The app's deferred jobs, by kind.
 */
public final class m1_2 implements Runnable {

    private final Object target;
    private final int kind;

    public m1_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21:
                // Start-up: build the shared ad request off the main thread.
                AdProvider.init((Context) target);
                break;
            default:
                throw new IllegalArgumentException("Unknown job kind " + kind);
        }
    }
}
