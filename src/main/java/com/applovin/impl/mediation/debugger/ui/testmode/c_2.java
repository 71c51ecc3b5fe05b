package com.applovin.impl.mediation.debugger.ui.testmode;

import android.view.View;

import base.BaseDialogFragment;

/**
 * The app's click handlers, by kind: 4 and 5 close a dialog (EditAvatarDialog's and SimpleDialog's
 * toolbar back button).
 */
public final class c_2 implements View.OnClickListener {

    private final Object target;
    private final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // Kinds 4 and 5 share one action and pass dismissInternal the same two flags as kind 5
            // in b_2.
            case 4:
            case 5:
                ((BaseDialogFragment) target).dismissInternal(true, false);
                break;
            default:
                // An unknown kind fails on the first click, not when the listener is made.
                throw new IllegalArgumentException("Unknown click kind " + kind);
        }
    }
}
