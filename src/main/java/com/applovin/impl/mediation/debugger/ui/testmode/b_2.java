package com.applovin.impl.mediation.debugger.ui.testmode;

import android.view.View;

import app.call.CallSession;
import base.BaseDialogFragment;

import com.galvilio.globalis.activities.PremiumActivity;

/**
 * The app's click handlers, by kind: 5 closes a dialog (OtherLoginDialog's toolbar back button); 3
 * starts buying premium; 7 swaps the call's two video feeds (a tap on the local renderer).
 */
public final class b_2 implements View.OnClickListener {

    private final Object target;
    private final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The kind fixes how target is cast, so a target of another type than its kind expects
        // throws ClassCastException on the click, not at construction.
        switch (kind) {
            case 5:
                ((BaseDialogFragment) target).dismissInternal(true, false);
                break;
            case 7:
                ((CallSession) target).setSwappedFeeds(!((CallSession) target).swappedFeeds);
                break;
            case 3:
                PremiumActivity.launchPurchaseFlow((PremiumActivity) target);
                break;
            default:
                // An unknown kind fails only when clicked.
                throw new IllegalArgumentException("Unknown click kind " + kind);
        }
    }
}
