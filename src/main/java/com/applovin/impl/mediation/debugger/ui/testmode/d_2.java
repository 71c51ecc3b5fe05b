/*
 * One click listener serving two screens, picked by the kind given at construction: kind 1 opens
 * the store's subscription management page for this app's package, and kind 4 closes a dialog.
 */
package com.applovin.impl.mediation.debugger.ui.testmode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galvilio.globalis.activities.PremiumActivity;

/**
 * The app's click handlers, by kind: 1 opens the store's subscription page (premium screen); 4
 * closes a dialog (UserProfileDialog's toolbar back button).
 */
public final class d_2 implements View.OnClickListener {

    private final Object target;
    private final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                // For kind 1 the target must be the PremiumActivity, or the cast throws
                // ClassCastException when clicked.
                PremiumActivity activity = (PremiumActivity) target;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName())));
                break;
            case 4:
                ((DialogFragment) target).dismiss();
                break;
            default:
                // A wrong kind goes unnoticed when the listener is built and only throws on its
                // first click.
                throw new IllegalArgumentException("Unknown click kind " + kind);
        }
    }
}
