package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the continue button to the fragment's onContinueButtonClick.
 */
public final class ContinueClickListener extends DebouncingOnClickListener {
    public ContinueClickListener(DisclaimerFragment target) {
        fragment = target;
    }

    @Override
    public void doClick(View view) {
        fragment.onContinueButtonClick();
    }

    public final DisclaimerFragment fragment;
}
