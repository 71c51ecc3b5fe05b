// Stand-in for Google Play Billing (not served here; the Play Store app): the client of
// BillingClient.newBuilder. Every answer arrives on the main thread, as from the real service.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BillingClientImpl extends BillingClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener purchasesListener;
    private int state = ConnectionState.DISCONNECTED;

    BillingClientImpl(Context context, PurchasesUpdatedListener purchasesListener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesListener = purchasesListener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    /**
     * No service exists here, so onBillingServiceDisconnected is never called, unlike the Play
     * Billing library, which calls it when its connection to the Play Store is lost.
     */
    @Override
    public synchronized void startConnection(BillingClientStateListener listener) {
        if (state == ConnectionState.CONNECTED) {
            handler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
        } else if (state == ConnectionState.CONNECTING) {
            handler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client is already in the process of connecting to billing service.")));
        } else if (state == ConnectionState.CLOSED) {
            handler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client was already closed and can't be reused. Please create another instance.")));
        } else {
            state = ConnectionState.CONNECTING;
            handler.post(() -> {
                synchronized (this) {
                    if (state != ConnectionState.CONNECTING) {
                        return; // ended before the service answered
                    }
                    state = ConnectionState.CONNECTED;
                }
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            });
        }
    }

    @Override
    public synchronized void endConnection() {
        state = ConnectionState.CLOSED;
    }

    @Override
    public synchronized boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    @Override
    public synchronized int getConnectionState() {
        return state;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) {
            return disconnected();
        }
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!isReady()) {
            handler.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        if (TextUtils.isEmpty(params.getSkuType())) {
            handler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.DEVELOPER_ERROR,
                    "SKU type can't be empty."), null));
            return;
        }
        String price = System.getProperty("billing.price", "€4.99");
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(new JSONObject()
                        .put("productId", sku)
                        .put("type", params.getSkuType())
                        .put("price", price)
                        .put("packageName", context.getPackageName())
                        .toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!isReady()) {
            handler.post(() -> listener.onQueryPurchasesResponse(disconnected(), Collections.emptyList()));
            return;
        }
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(ownedPurchases);
        }
        handler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    /**
     * The Play Billing library opens the Play Store's purchase screen here. This stub shows
     * nothing: on a later main-looper turn it reports the test purchase, which it now owns, or a
     * cancellation, and it returns OK either way.
     */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = testPurchase;
            testPurchase = null;
            if (purchase != null) {
                ownedPurchases.add(purchase);
            }
        }
        if (purchase != null) {
            handler.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase)));
        } else {
            handler.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED,
                    "User canceled the purchase of " + params.skuDetails.getSku()), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    /**
     * The Play Billing library sends the acknowledgement to Google Play. This stub only replaces
     * the matching owned purchase in its in-memory list with a copy marked acknowledged, so a
     * later queryPurchasesAsync reports that purchase as acknowledged.
     */
    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            handler.post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        if (TextUtils.isEmpty(params.getPurchaseToken())) {
            handler.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Invalid purchase token.")));
            return;
        }
        BillingResult outcome = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        synchronized (BillingClient.class) {
            for (int i = 0; i < ownedPurchases.size(); i++) {
                Purchase owned = ownedPurchases.get(i);
                if (params.getPurchaseToken().equals(owned.getPurchaseToken())) {
                    try {
                        JSONObject json = new JSONObject(owned.getOriginalJson()).put("acknowledged", true);
                        ownedPurchases.set(i, new Purchase(json.toString(), owned.getSignature()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    outcome = result(BillingResponseCode.OK, "");
                    break;
                }
            }
        }
        BillingResult done = outcome;
        handler.post(() -> listener.onAcknowledgePurchaseResponse(done));
    }
}
