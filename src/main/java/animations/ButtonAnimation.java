package animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Sinks the button by the target offset in dp (0 brings it back), from where it stands now.
 */
public final class ButtonAnimation extends Animation {
    public final View view;
    public float from;
    public float to;

    public ButtonAnimation(View view) {
        this.view = view;
    }

    public void setTarget(int offsetDp) {
        // The start point is read when setTarget is called, so call it just before start to move
        // from where the view is now.
        from = view.getTranslationY();
        // This converts dp to pixels: density 3 and an offset of 4 dp give 12 px.
        to = offsetDp * view.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.setTranslationY(from + (to - from) * interpolatedTime);
    }

    @Override
    public void start() {
        view.startAnimation(this);
    }
}
