package com.applovin.impl.sdk.nativeAd;

import android.location.Location;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galvilio.globalis.activities.PremiumActivity;
import com.galvilio.globalis.discover.SearchFragment;

import com.google.android.gms.tasks.OnSuccessListener;

import app.chat.LocationTracker;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The app's success listeners, by kind: 15 hands a last known location to the LocationTracker; 10
 * gives the premium screen the store's product details (none when the query failed), then queries the
 * owned purchases; 12 leaves the discover screen once the blocked notice on its search screen closed;
 * 18 notes a change of the call's audio devices (CallAudioManager logs them).
 */
public final class e_2 implements OnSuccessListener<Object>, SkuDetailsResponseListener, Runnable {

    public final Object target;
    public final int kind;

    public e_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        // There is no default case: any other kind ignores the call, unlike the handlers that
        // throw.
        switch (kind) {
            case 15:
                // A last known location can be null when none is known; the tracker then keeps
                // what it had.
                if (result != null) {
                    ((LocationTracker) target).updateLocation((Location) result);
                }
                break;
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        switch (kind) {
            case 10:
                PremiumActivity activity = (PremiumActivity) target;
                // 0 is the billing OK code. A failure is only logged; the screen still updates
                // with an empty list and purchases are still queried.
                if (billingResult.getResponseCode() != 0) {
                    Timber.w("Billing product query failed: %s", billingResult.getDebugMessage());
                }
                // Never null after this, so the screen can read the list without a check.
                activity.skuDetailsList = skuDetailsList != null ? skuDetailsList : new ArrayList<>();
                activity.updateUi();
                // A fresh billing connection also verifies the owned subscription with the server.
                activity.queryPurchases(true);
                break;
        }
    }

    @Override
    public void run() {
        // Only kinds 18 and 12 act here; other kinds do nothing.
        switch (kind) {
            case 18:
                Timber.d("onAudioManagerDevicesChanged");
                break;
            case 12:
                // getActivity() is null once the fragment is detached, and then there is nothing
                // to finish.
                FragmentActivity activity = ((SearchFragment) target).getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
        }
    }
}
