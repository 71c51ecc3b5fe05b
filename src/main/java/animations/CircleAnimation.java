/*
 * Drives a CircleView's arc angle frame by frame between two set angles, with the view itself
 * running the animation.
 */
package animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.galvilio.globalis.ui.CircleView;

/**
 * Turns the circle's arc from startAngle to endAngle.
 */
public final class CircleAnimation extends Animation {
    public final CircleView circleView;
    public float startAngle;
    public float endAngle;

    public CircleAnimation(CircleView circleView) {
        this.circleView = circleView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, with startAngle 0 and endAngle 360, an interpolated time of 0.25 sets the
        // angle to 90.
        circleView.setAngle(startAngle + (endAngle - startAngle) * interpolatedTime);
    }

    @Override
    public void start() {
        // This replaces Animation.start by handing the animation to the view, which then drives
        // the frames. Set startAngle and endAngle before calling it.
        circleView.startAnimation(this);
    }
}
