/*
 * An acknowledgement listener whose only kind, 18, logs the BillingResult at verbose level and
 * changes nothing, whatever the response code.
 */
package com.applovin.impl.sdk.ad;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import timber.log.Timber;

/**
 * The app's billing answers, by kind: 18 logs how acknowledging a purchase went.
 */
public final class j_2 implements AcknowledgePurchaseResponseListener {

    private final int kind;

    public j_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        switch (kind) {
            case 18:
                Timber.v("Purchase acknowledged: %s", billingResult);
                break;
            // The kind is checked only when an answer arrives, so a wrong kind throws inside the
            // billing callback.
            default:
                throw new IllegalArgumentException("Unknown answer kind " + kind);
        }
    }
}
