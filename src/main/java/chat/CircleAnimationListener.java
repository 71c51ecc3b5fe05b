package chat;

import android.view.animation.Animation;

import com.galvilio.globalis.misc.chat.PublisherControlFragment;

/**
 * When the circle has filled while the search button is still held, asks for a new search.
 */
public final class CircleAnimationListener implements Animation.AnimationListener {
    public final PublisherControlFragment fragment;

    public CircleAnimationListener(PublisherControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only a full circle, endAngle 360, with the button still held starts a search. A release
        // before that ends with nothing.
        if (!fragment.searchReleased && fragment.searchCircleAnimation.endAngle == 360) {
            fragment.searchHintShown = true;
            fragment.listener.onNewSearchRequested();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
