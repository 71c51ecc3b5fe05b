/*
 * Reacts only to the end of the search button's animation; start and repeat are ignored.
 */
package chat;

import android.view.animation.Animation;

import com.galvilio.globalis.misc.chat.PublisherControlFragment;

/**
 * Keeps the search button where its animation left it.
 */
public final class ButtonAnimationListener implements Animation.AnimationListener {
    public final PublisherControlFragment fragment;

    public ButtonAnimationListener(PublisherControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A view Animation moves only the drawing, so without this the button would jump back;
        // translationY takes searchButtonAnimation.to as its final offset.
        fragment.searchButtonAnimation.view.setTranslationY(fragment.searchButtonAnimation.to);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
