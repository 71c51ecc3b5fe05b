/*
 * Runs the premium subscription screen on Google Play Billing: it picks the first subscription
 * marked for sale, connects a BillingClient on resume, asks for that subscription's SKU details
 * and lets the user buy the first one. Purchase results arrive in onPurchasesUpdated, where each
 * completed purchase is acknowledged and sent to the back-end as a LocalSubscriptionRequest, while
 * onPurchaseVerifiedEvent answers a SubscriptionEvent from the EventBus with a success or error
 * toast. The progress bar, the new-purchase layout and the existing-purchase layout are shown one
 * at a time. refreshUi picks one of them from the user's time window, any pending purchase and
 * whether skuDetailsList has been set.
 */
package com.galvilio.globalis.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.n1_2;

import androidx.appcompat.app.ActionBar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;

import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.applovin.impl.mediation.debugger.ui.testmode.e_2;
import com.applovin.impl.sdk.ad.j_2;
import com.applovin.impl.tx;

import app.json.JsonObject;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.chrono.IsoChronology;

import events.LocalUserUpdateEvent;
import events.SubscriptionEvent;

import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.FormatStyle;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import nl.overv.vreemden.R;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.chat.SubscriptionConfig;
import app.chat.UserCredentials;

import relativetime.RelativeTimeFormatter;

import app.request.LocalSubscriptionRequest;

import org.threeten.bp.jdk8.Jdk8Methods;

import timber.log.Timber;

import app.toast.StyledToast;

public class PremiumActivity extends BaseActivity implements PurchasesUpdatedListener {
    /**
     * Used both as the index of the offered SKU and as the size a SKU list must exceed before
     * anything can be sold, in showNewPurchaseState.
     */
    public static final int NONE = 0;

    @BindView(R.id.existingPurchaseLayout)
    LinearLayout existingPurchaseLayout;
    @BindView(R.id.existingPurchaseText)
    TextView existingPurchaseText;
    @BindView(R.id.manageSubscriptionsButton)
    Button manageSubscriptionsButton;
    @BindView(R.id.newPurchaseLayout)
    LinearLayout newPurchaseLayout;
    @BindView(R.id.newPurchaseText)
    TextView newPurchaseText;
    @BindView(R.id.purchaseButton)
    Button purchaseButton;
    @BindView(R.id.purchaseProgressBar)
    ProgressBar purchaseProgressBar;
    @BindView(R.id.restorePurchaseButton)
    Button restorePurchaseButton;

    /**
     * First subscription whose selling flag is set, fixed at construction; null when none is for
     * sale, which makes billing setup report failure.
     */
    public final SubscriptionConfig.Subscription mainSubscription;
    /**
     * Purchases reported by onPurchasesUpdated, without repeats; refreshUi scans them for a
     * pending one, and onDestroy clears them.
     */
    public final ArrayList<Purchase> purchases = new ArrayList<>();

    /**
     * Built in onCreate with this activity as its purchase listener, then ended and nulled in
     * onDestroy; the methods that use it call requireNonNull, so they throw if run outside that
     * span.
     */
    public BillingClient billingClient;
    /**
     * Null means product details are not known yet, and refreshUi then shows the progress bar; an
     * empty list means nothing can be sold.
     */
    public List<SkuDetails> skuDetailsList;

    /**
     * Takes the first candidate in the iteration order of the configured subscriptions map, so if
     * two are selling only the one met first is offered.
     */
    public PremiumActivity() {
        SubscriptionConfig.Subscription lokalSubscription = null;
        for (SubscriptionConfig.Subscription lokalSubscriptionCandidate : SubscriptionConfig.getInstance().subscriptions.values()) {
            if (lokalSubscriptionCandidate.selling) {
                lokalSubscription = lokalSubscriptionCandidate;
                break;
            }
        }
        mainSubscription = lokalSubscription;
    }

    /**
     * Handles the result of startConnection in onResume: any failure ends the wait with an empty
     * SKU list, and success asks Play for the details of every SKU of the main subscription.
     */
    public final BillingClientStateListener billingListener = new BillingClientStateListener() {
        @Override
        public final void onBillingSetupFinished(BillingResult billingResult) {
            Timber.v("Billing client setup finished", new Object[0]);

            PremiumActivity activity = PremiumActivity.this;
            boolean failed = true;
            // Response code 0 is BillingResponseCode.OK; anything else means the connection could
            // not be set up.
            if (billingResult.getResponseCode() != 0) {
                Timber.w("Billing failed to setup: %s", billingResult.getDebugMessage());
            } else if (activity.mainSubscription == null) {
                n1_2.p("Billing failed to setup: No main subscription available");
            } else {
                // Check whether subscriptions are supported, logging the outcome of the check
                BillingResult featureResult;
                featureResult = activity.billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                // -2 is FEATURE_NOT_SUPPORTED; any other code from this check still lets setup
                // continue.
                if (featureResult.getResponseCode() == -2) {
                    n1_2.p("Billing failed to setup: Subscriptions not supported on device");
                } else {
                    failed = false;
                }
            }

            if (failed) {
                activity.runOnUiThread(new androidx.activity.b_2(activity, 29));
                // An empty, non-null list makes showNewPurchaseState disable both buttons and show
                // the blocking text, instead of leaving the progress bar up.
                activity.skuDetailsList = new ArrayList<>();
                activity.updateUi();
                return;
            }

            Timber.v("Billing client connected");
            // The query gets its own copy of the SKU ids rather than the configured list itself.
            ArrayList<String> purchaseIds = new ArrayList<>(activity.mainSubscription.skus);
            ArrayList<String> idList = new ArrayList<>(purchaseIds);
            BillingClient billingManager = activity.billingClient;
            com.applovin.impl.sdk.nativeAd.e_2 responseListener = new com.applovin.impl.sdk.nativeAd.e_2(activity, 10);
            // Details are requested as subscription SKUs, and the reply goes to the listener built
            // above with this activity.
            billingManager.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(idList).setType(BillingClient.SkuType.SUBS).build(), responseListener);
        }

        @Override
        public final void onBillingServiceDisconnected() {
            // Nothing here reconnects; onResume starts a new connection when it finds the client
            // in state 0.
            Timber.w("Billing service disconnected");
        }
    };

    /**
     * The three click listeners are built once per activity with a reference to it and are
     * attached in onCreate.
     */
    public final com.applovin.impl.mediation.debugger.ui.testmode.d_2 manageSubscriptionsClickListener =
            new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 1);

    public final e_2 restoreClickListener = new e_2(this, 3);

    public final com.applovin.impl.mediation.debugger.ui.testmode.b_2 purchaseClickListener = new com.applovin.impl.mediation.debugger.ui.testmode.b_2(this, 3);

    @Override
    public final int getLayoutId() {
        return R.layout.premium_layout;
    }

    public final void updateUi() {
        // Hands the refresh to runOnUiThread, so it can be called from any thread.
        runOnUiThread(new androidx.activity.b_2(this, 28));
    }

    /**
     * Precedence: an open time window wins, then any pending purchase, then known SKU details, and
     * otherwise the progress bar.
     */
    public static void refreshUi(PremiumActivity activity) {
        UserCredentials.TimeWindow timeWindow = UserCredentials.timeWindow;
        if (timeWindow != null && timeWindow.isOpen()) {
            String purchaseDateText;
            String purchaseExpirationText;
            if (timeWindow.end != null) {
                // Convert the end date to a local date time and format it in the medium localized style
                long time = timeWindow.end.getTime();
                // floorDiv and the wrapped remainder split epoch millis so that negative values
                // work: -1500 ms gives -2 s plus 500,000,000 ns, and 1500 ms gives 1 s plus
                // 500,000,000 ns.
                long seconds = Jdk8Methods.floorDiv(time, 1000L);
                long millisPerSecond = 1000;
                Instant instant = Instant.ofEpochSecond(seconds, (int) ((time % millisPerSecond + millisPerSecond) % millisPerSecond) * 1000000);
                ZoneId zone = ZoneId.systemDefault();
                Jdk8Methods.requireNonNull(instant, "instant");
                Jdk8Methods.requireNonNull(zone, "zone");
                // The offset is the system zone's offset at that instant, so a daylight-saving
                // shift at the end date is reflected in the shown time.
                ZoneOffset offset = zone.getRules().getOffset(instant);
                LocalDateTime dateTime = LocalDateTime.ofEpochSecond(instant.getEpochSecond(), instant.getNano(), offset);
                FormatStyle style = FormatStyle.MEDIUM;
                DateTimeFormatterBuilder formatterBuilder = new DateTimeFormatterBuilder();
                // MEDIUM style for both the date and the time part, formatted below in the ISO
                // calendar.
                formatterBuilder.appendLocalized(style, style);
                purchaseDateText = formatterBuilder.toFormatter().withChronology(IsoChronology.INSTANCE).format(dateTime);
                purchaseExpirationText = new RelativeTimeFormatter().format(timeWindow.end);
            } else {
                // Without an end date, both the date and the expiry text fall back to the unknown
                // string.
                purchaseDateText = activity.getString(R.string.unknown);
                purchaseExpirationText = activity.getString(R.string.unknown);
            }
            // The active flag only chooses the auto-renew wording.
            String autoText = activity.getString(timeWindow.active ? R.string.premium_purchase_active_autorenew_on : R.string.premium_purchase_active_autorenew_off);
            activity.existingPurchaseText.setText(activity.getString(R.string.premium_purchase_active, purchaseDateText, purchaseExpirationText, autoText));
            activity.showOnlyView(activity.existingPurchaseLayout);
        } else {
            boolean pendingPurchase = false;
            if (activity.purchases.size() != 0) {
                for (Purchase purchase : activity.purchases) {
                    // State 2 is Purchase.PurchaseState.PENDING, and a single such purchase is
                    // enough.
                    if (purchase.getPurchaseState() == 2) {
                        pendingPurchase = true;
                        break;
                    }
                }
            }
            if (pendingPurchase) {
                // A pending purchase is shown in the existing purchase layout with a special text
                activity.existingPurchaseText.setText(R.string.premium_purchase_pending);
                activity.showOnlyView(activity.existingPurchaseLayout);
            } else if (activity.skuDetailsList != null) {
                activity.showNewPurchaseState();
            } else {
                // Still waiting for product details
                activity.showOnlyView(activity.purchaseProgressBar);
            }
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int errorCode = billingResult.getResponseCode();
        // Code 0 is OK; an OK result with a null list falls through to the error branch and shows
        // the error toast.
        if (errorCode == 0 && purchases != null) {
            // A successful purchase. Tell the back-end to assign premium to the user
            for (Purchase purchase : purchases) {
                // contains uses Purchase.equals, so a purchase reported again is not stored twice
                // but is still handled again below.
                if (!this.purchases.contains(purchase)) {
                    this.purchases.add(purchase);
                }
                handlePurchase(purchase);
            }
        } else if (errorCode == 1) {
            // Purchase cancelled, no user facing error message needed
        } else {
            Object[] objArr = new Object[1];
            objArr[0] = billingResult.getDebugMessage();
            Timber.w("Billing purchase failed: %s", objArr);
            String errorMessage = getString(R.string.premium_billing_error);
            new StyledToast(1, R.style.Toast_Error, this, errorMessage).showToast();
        }
        // Runs for every outcome, cancel included, so the screen reflects the current purchase
        // list.
        updateUi();
    }

    public final void handlePurchase(Purchase purchase) {
        // State 1 is PURCHASED; any other state returns without acknowledging or contacting the
        // back-end.
        boolean isPurchased = purchase.getPurchaseState() == 1;
        if (!isPurchased) {
            return;
        }

        // Google Play refunds purchases that stay unacknowledged, so any purchase not yet
        // acknowledged is acknowledged here; the call is asynchronous and the back-end request
        // below does not wait for it.
        if (!purchase.isAcknowledged()) {
            String token = purchase.getPurchaseToken();
            if (token == null) {
                // A missing token stops handling with an exception before anything is sent.
                throw new IllegalArgumentException("Purchase token must be set");
            }

            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();

            BillingClient billingManager = billingClient;
            Objects.requireNonNull(billingManager);
            billingManager.acknowledgePurchase(acknowledgeParams, new j_2(18));
        }

        JsonObject successResponse;
        try {
            successResponse = new JsonObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            Timber.e(e);
            return;
        }
        // The request carries the Purchase, its parsed original JSON and its Play signature, with
        // newPurchase set.
        LocalSubscriptionRequest subscriptionRequest = new LocalSubscriptionRequest();
        subscriptionRequest.purchase = purchase;
        subscriptionRequest.newPurchase = true;
        subscriptionRequest.payload = successResponse;
        subscriptionRequest.signature = purchase.getSignature();
        subscriptionRequest.send();
    }

    /**
     * Asks Play for the account's current subscription purchases; the retry flag is handed to the
     * result listener together with this activity.
     */
    public final void queryPurchases(boolean retryOnFailure) {
        BillingClient billingManager = billingClient;
        Objects.requireNonNull(billingManager);
        QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
        builder.setProductType(BillingClient.ProductType.SUBS);
        QueryPurchasesParams params = builder.build();
        billingManager.queryPurchasesAsync(params, new tx(this, retryOnFailure));
    }

    /**
     * Offers only the first SKU and throws if skuDetailsList is null or empty, so the purchase
     * button may only be enabled while a SKU is listed, as showNewPurchaseState ensures.
     */
    public static void launchPurchaseFlow(PremiumActivity activity) {
        activity.purchaseButton.setEnabled(false);
        List<SkuDetails> detailsList = activity.skuDetailsList;
        Objects.requireNonNull(detailsList);
        SkuDetails skuDetails = detailsList.get(0);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // launchBillingFlow only opens the Play purchase screen, and the outcome arrives later in
        // onPurchasesUpdated, so the button is disabled only while this call runs.
        BillingResult billingResult = activity.billingClient.launchBillingFlow(activity, billingFlowParams);
        activity.purchaseButton.setEnabled(true);
        // A non-OK code means the purchase screen could not be opened at all.
        if (billingResult.getResponseCode() != 0) {
            String errorMessage = activity.getString(R.string.premium_purchase_failed_unknown);
            new StyledToast(1, R.style.Toast_Error, activity, errorMessage).showToast();
        }
    }

    /**
     * Requires skuDetailsList to be set; an empty list still shows the layout, but with both
     * buttons disabled and the disclaimer hidden.
     */
    public final void showNewPurchaseState() {
        showOnlyView(newPurchaseLayout);
        Objects.requireNonNull(skuDetailsList);
        if (skuDetailsList.size() > NONE) {
            purchaseButton.setEnabled(true);
            restorePurchaseButton.setEnabled(true);
            SkuDetails skuDetails = skuDetailsList.get(NONE);
            // The tag holds the SKU id of the offered product and is cleared when nothing is for
            // sale.
            purchaseButton.setTag(skuDetails.getSku());
            purchaseButton.setEnabled(true);
            Objects.requireNonNull(mainSubscription);
            // The button and the disclaimer both take the SKU price and the period text of
            // mainSubscription, which must be non-null here.
            purchaseButton.setText(getString(R.string.premium_purchase_price, skuDetails.getPrice(), mainSubscription.describePeriod(this)));
            newPurchaseText.setVisibility(View.VISIBLE);
            newPurchaseText.setText(getString(R.string.premium_purchase_disclaimer, skuDetails.getPrice(), mainSubscription.describePeriod(this)));
        } else {
            purchaseButton.setEnabled(false);
            restorePurchaseButton.setEnabled(false);
            purchaseButton.setTag(null);
            purchaseButton.setText(R.string.premium_purchase_block);
            newPurchaseText.setVisibility(View.GONE);
        }
    }

    /**
     * Hide all but the one passed layout
     *
     * @param layout The layout that needs to be shown
     */
    public final void showOnlyView(View layout) {
        // A view that is none of these three leaves all three hidden.
        purchaseProgressBar.setVisibility(layout == purchaseProgressBar ? View.VISIBLE : View.GONE);
        newPurchaseLayout.setVisibility(layout == newPurchaseLayout ? View.VISIBLE : View.GONE);
        existingPurchaseLayout.setVisibility(layout == existingPurchaseLayout ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enablePendingPurchases lets Play report purchases that are not yet paid (state 2), which
        // refreshUi shows as pending.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        // The bound views are used right after super.onCreate, so binding must be complete by
        // then.
        manageSubscriptionsButton.setOnClickListener(manageSubscriptionsClickListener);
        restorePurchaseButton.setOnClickListener(restoreClickListener);
        purchaseButton.setOnClickListener(purchaseClickListener);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowTitleEnabled(true);

            // The premium toolbar image is only applied outside night mode
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
                bar.setBackgroundDrawable(getDrawable(R.drawable.toolbar_premium));
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Resets the SKU list and the purchases, and closes and drops the client connection.
        skuDetailsList = null;
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        purchases.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalUserUpdate(LocalUserUpdateEvent event) {
        // Only subscription changes trigger a refresh; other user updates are ignored.
        if (event.subscriptionChanged) {
            updateUi();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseVerifiedEvent(SubscriptionEvent subscriptionEvent) {
        // A success flag without a result still counts as a failure.
        boolean verified = subscriptionEvent.result != null && subscriptionEvent.success;
        // Events not marked ownPurchase get no toast and no change of view.
        if (!subscriptionEvent.ownPurchase) {
            return; // Not our purchase
        }

        if (!verified) {
            // Returns to the buy state, which needs skuDetailsList to be non-null at this point.
            showNewPurchaseState();
            Object[] objArr = new Object[0];
            Timber.w("Premium purchase event failed", objArr);
            String errorMessage = getString(R.string.premium_purchase_failed, "Internal Error");
            new StyledToast(1, R.style.Toast_Error, this, errorMessage).showToast();
        } else {
            String successMessage = getString(R.string.premium_purchase_success);
            new StyledToast(1, R.style.Toast_Success_Premium, this, successMessage).showToast();
        }
    }

    /**
     * Triggered when the activity is resumed from another activity or from background.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Show the currently known state right away; the billing connection below updates it later.
        updateUi();

        BillingClient billingManager = billingClient;
        Objects.requireNonNull(billingManager);
        // 0 is DISCONNECTED and 2 is CONNECTED; while connecting (1) or after close (3) nothing is
        // started.
        int state = billingManager.getConnectionState();
        if (state == 0) {
            // The setup result goes to billingListener.
            billingManager.startConnection(billingListener);
        } else if (state == 2) {
            // The client is already connected, only the purchases need to be retrieved
            queryPurchases(true);
        }
    }
}
