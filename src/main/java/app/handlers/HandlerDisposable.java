/*
 * Disposable whose dispose passes the stored task to removeCallbacks on handlerHolder.d; it never
 * runs the task itself.
 */
package app.handlers;

import vd.q0_2;
import vd.y1_2;
import app.handlers.d_2;

public final class HandlerDisposable implements q0_2 {
    public final d_2 handlerHolder;
    public final Runnable task;

    public HandlerDisposable(final d_2 handlerHolder, final y1_2 task) {
        this.handlerHolder = handlerHolder;
        this.task = task;
    }

    @Override
    public final void dispose() {
        handlerHolder.d.removeCallbacks(task);
    }
}
