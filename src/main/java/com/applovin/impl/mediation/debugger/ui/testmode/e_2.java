/*
 * A click listener whose only kind, 3, asks the premium screen to query the owned purchases again,
 * passing true as the product-details answer does.
 */
package com.applovin.impl.mediation.debugger.ui.testmode;

import android.view.View;

import com.galvilio.globalis.activities.PremiumActivity;

/**
 * The app's click handlers, by kind: 3 restores the store's purchases (premium screen).
 */
public final class e_2 implements View.OnClickListener {

    private final Object target;
    private final int kind;

    public e_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3:
                ((PremiumActivity) target).queryPurchases(true);
                break;
            default:
                // The kind is checked only on click, so a bad kind passes construction unnoticed.
                throw new IllegalArgumentException("Unknown click kind " + kind);
        }
    }
}
