package com.applovin.impl.sdk.ad;

import androidx.fragment.app.Fragment;

import com.galvilio.globalis.fragments.IntroductionFragment;

/**
 * The app's listeners, by kind: 17 ignores a finished setup step (IntroductionFragment's listener
 * before it is attached).
 */
public final class f_2 implements IntroductionFragment.SetupListener {

    private final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onProfileComplete(Fragment fragment) {
        // Kind 17 does nothing; the check only makes any other kind fail on the first finished
        // step.
        if (kind != 17) {
            throw new IllegalArgumentException("Unknown listener kind " + kind);
        }
    }
}
