/*
 * Forwards a debounced click on a continue button to whichever fragment the listener was built
 * with. Each constructor sets one of the two final fields and leaves the other null; doClick calls
 * the disclaimer fragment when it is set and otherwise the introduction fragment.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ContinueClickListener extends DebouncingOnClickListener {
    public ContinueClickListener(DisclaimerFragment fragment) {
        disclaimerFragment = fragment;
        introductionFragment = null;
    }

    public ContinueClickListener(IntroductionFragment fragment) {
        this.disclaimerFragment = null;
        this.introductionFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        if (disclaimerFragment != null) {
            disclaimerFragment.onContinueButtonClick();
        } else {
            introductionFragment.onContinueButtonClick();
        }
    }

    public final DisclaimerFragment disclaimerFragment;

    public final IntroductionFragment introductionFragment;
}
