/*
 * Receives the result of a PixelCopy request and acts on it in one of two ways, chosen by mode.
 * Mode 0 passes a ValueRef, the ra_2 owner and the result code to a static handler. Any other mode
 * records whether the copy succeeded in an AtomicBoolean, then releases a CountDownLatch so a
 * waiting thread can go on.
 */
package app.callback;

import android.view.PixelCopy;

import com.inmobi.media.ra_2;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import ref.ValueRef;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Serializable first;
    public final int mode;
    public final Object second;

    public PixelCopyListener(Serializable first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        switch (this.mode) {
            case 0:
                // In mode 0, first must be a ValueRef and second an ra_2, or the casts throw
                // ClassCastException.
                ra_2.a((ValueRef) this.first, (ra_2) this.second, copyResult);
                return;
            default:
                // Here first must be an AtomicBoolean and second a CountDownLatch. Every
                // non-success code, not only one error, leaves the flag false.
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
                CountDownLatch countDownLatch = (CountDownLatch) this.second;
                // The flag is set before countDown, so a thread woken by the latch sees it.
                atomicBoolean.set(copyResult == PixelCopy.SUCCESS);
                countDownLatch.countDown();
                return;
        }
    }
}
