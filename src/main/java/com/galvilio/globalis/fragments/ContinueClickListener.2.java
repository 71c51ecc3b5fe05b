package com.galvilio.globalis.fragments;

import android.view.View;

import t2.b_2;

/**
 * Click listener for the continue button.
 */
public final class ContinueClickListener extends b_2 {
    /**
     * Held so each click reaches onContinueButtonClick, which notifies the setup listener.
     */
    public final IntroductionFragment fragment;

    public ContinueClickListener(IntroductionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(View view) {
        fragment.onContinueButtonClick();
    }
}
