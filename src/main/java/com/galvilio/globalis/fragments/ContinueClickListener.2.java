package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the continue button.
 */
public final class ContinueClickListener extends DebouncingOnClickListener {
    /**
     * Held so each click reaches onContinueButtonClick, which notifies the setup listener.
     */
    public final IntroductionFragment fragment;

    public ContinueClickListener(IntroductionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onContinueButtonClick();
    }
}
