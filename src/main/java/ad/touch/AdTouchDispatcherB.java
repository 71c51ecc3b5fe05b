/*
 * Forwards a view's touch events to one of two static handlers, picked by kind, with the stored
 * target cast to that handler's type. The handler's boolean result decides whether the touch is
 * consumed.
 */
package ad.touch;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.inmobi.media.r3_2;

public final class AdTouchDispatcherB implements View.OnTouchListener {

    public final int kind;
    public final KeyEvent.Callback target;

    public AdTouchDispatcherB(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only kind 0 goes to InMobiAdActivity.b. Every other value, negatives included, goes to
        // r3_2.d, so target must then be an r3_2 or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return InMobiAdActivity.b((InMobiAdActivity) this.target, view, event);
            default:
                return r3_2.d((r3_2) this.target, view, event);
        }
    }
}
