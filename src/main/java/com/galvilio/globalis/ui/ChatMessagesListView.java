/*
 * A ListView that, while fading is enabled, fades itself out after eight seconds without a touch
 * or scroll. Every intercepted touch and every scroll change calls restartFadeTimer, which
 * restores full opacity if a fade has begun and reschedules fadeRunnable on the main-thread
 * handler. fadeOut then animates alpha to 0 over two seconds. setFadingEnabled(false) cancels a
 * pending fade, but a list that has already faded stays transparent until the next touch or
 * scroll.
 */
package com.galvilio.globalis.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import timber.log.Timber;

public class ChatMessagesListView extends ListView {
    public final Runnable fadeRunnable = () -> fadeOut(this);

    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean fadingEnabled = false;
    /**
     * Set when a fade starts and cleared by restartFadeTimer. It does not change touch handling;
     * it stops fadeOut from restarting and tells restartFadeTimer to restore alpha.
     */
    public boolean interceptingTouch;

    public ChatMessagesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void fadeOut(ChatMessagesListView listView) {
        if (!listView.interceptingTouch) {
            listView.setInterceptingTouch(true);
            // Any running animation is cancelled first, and a list already at alpha 0 is not
            // animated again.
            listView.animate().cancel();
            if (listView.getAlpha() != 0.0f) {
                listView.animate().alpha(0.0f).setDuration(2000).start();
            }
        }
    }

    private void setInterceptingTouch(boolean interceptingTouch) {
        this.interceptingTouch = interceptingTouch;
    }

    public void restartFadeTimer() {
        if (interceptingTouch) {
            // Cancel the fade and show the list fully again
            setInterceptingTouch(false);
            animate().cancel();
            setAlpha(1.0f);
        }

        if (fadingEnabled) {
            // Removing before posting keeps a single pending fade, so each event restarts the 8000
            // ms countdown.
            handler.removeCallbacks(fadeRunnable);
            handler.postDelayed(fadeRunnable, 8000);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        restartFadeTimer();

        // The parent's result is returned unchanged, so restarting the timer never consumes
        // touches.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        restartFadeTimer();

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setFadingEnabled(boolean enabled) {
        Timber.i("FADING STATUS: %s", enabled);
        fadingEnabled = enabled;
        if (!enabled) handler.removeCallbacks(fadeRunnable);
    }
}
