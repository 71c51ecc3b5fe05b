package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the continue button to the fragment's onContinueButtonClick.
 */
public final class ContinueClickListener extends DebouncingOnClickListener {
    public ContinueClickListener(DisclaimerFragment target) {
        fragment = target;
        introductionFragment = null;
    }

    public ContinueClickListener(IntroductionFragment fragment) {
        this.fragment = null;
        this.introductionFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        if (fragment != null) {
            fragment.onContinueButtonClick();
        } else {
            introductionFragment.onContinueButtonClick();
        }
    }

    public final DisclaimerFragment fragment;

    /**
     * Held so each click reaches onContinueButtonClick, which notifies the setup listener.
     */
    public final IntroductionFragment introductionFragment;
}
