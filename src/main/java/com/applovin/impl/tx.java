package com.applovin.impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.galvilio.globalis.activities.PremiumActivity;

import java.util.List;

import timber.log.Timber;

/**
 * The premium screen's answer to a purchases query: each owned purchase is kept and handled as a
 * new one would be (acknowledged, then sent to the back-end); a failed query is tried once more
 * when asked.
 */
public final class tx implements PurchasesResponseListener {

    private final PremiumActivity activity;
    private final boolean retryOnFailure;

    public tx(PremiumActivity activity, boolean retryOnFailure) {
        this.activity = activity;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // 0 is the billing OK code; on any other code the purchases list is left as it was.
        if (billingResult.getResponseCode() != 0) {
            Timber.w("Billing purchases query failed: %s", billingResult.getDebugMessage());
            // The retry is made with false, so, as the class comment has it, a failed query is
            // tried only once more, and never once the billing client is gone.
            if (retryOnFailure && activity.billingClient != null) {
                activity.queryPurchases(false);
            }
            return;
        }
        for (Purchase purchase : purchases) {
            // A purchase already in the list is not added twice, but it is still handled again
            // below.
            if (!activity.purchases.contains(purchase)) {
                activity.purchases.add(purchase);
            }
            activity.handlePurchase(purchase);
        }
        // Runs once after the loop, also when the store returned no purchases.
        activity.updateUi();
    }
}
