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

import appcompat.ActionBar;

import billing.AcknowledgePurchaseParams;
import billing.BillingCallbacks;
import billing.BillingFlowParams;
import billing.BillingLogger;
import billing.BillingManager;
import billing.BillingSetupListener;
import billing.EventLogger;
import billing.QueryPurchasesParams;
import billing.ServiceConnectionImpl;
import billing.SkuDetailsQueryTask;
import billing.TimeoutTask;

import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;

import chrono.IsoChronology;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.applovin.impl.mediation.debugger.ui.testmode.e_2;
import com.applovin.impl.sdk.ad.j_2;
import com.applovin.impl.tx;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgg;
import com.google.android.gms.internal.play_billing.zzgh;
import com.google.android.gms.internal.play_billing.zzgk;
import com.google.android.gms.internal.play_billing.zzgl;
import com.google.android.gms.internal.play_billing.zzgn;
import com.google.android.gms.internal.play_billing.zzgr;
import com.google.android.gms.internal.play_billing.zzhg;
import com.google.android.gms.internal.play_billing.zzhi;

import data.JsonObject;

import datetime.LocalDateTime;
import datetime.Timestamp;
import datetime.ZoneId;
import datetime.ZoneOffset;

import events.LocalUserEvent;
import events.SubscriptionEvent;

import format.FormatStyle;
import format.FormatterBuilder;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import nl.overv.vreemden.R;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.SubscriptionConfig;
import app.chat.UserCredentials;

import relativetime.RelativeTimeFormatter;

import app.request.LocalSubscriptionRequest;

import support.Util;

import timber.log.Timber;

import app.toast.StyledToast;

/**
 * Screen for the premium subscription. It connects to billing on resume, shows the current
 * subscription state, launches the purchase flow, and passes completed purchases to the back-end.
 * It then reacts to the verification event for its own requests.
 */
public class PremiumActivity extends BaseActivity implements BillingCallbacks {
    public static final int NONE = 0;

    @BindView
    LinearLayout existingPurchaseLayout;
    @BindView
    TextView existingPurchaseText;
    @BindView
    Button manageSubscriptionsButton;
    @BindView
    LinearLayout newPurchaseLayout;
    @BindView
    TextView newPurchaseText;
    @BindView
    Button purchaseButton;
    @BindView
    ProgressBar purchaseProgressBar;
    @BindView
    Button restorePurchaseButton;

    public final SubscriptionConfig.Subscription mainSubscription;
    public final ArrayList<Purchase> purchases = new ArrayList<>();

    public BillingManager billingClient;
    public List<SkuDetails> skuDetailsList;

    /**
     * Picks the first subscription flagged as selling, in the iteration order of the configured
     * map. If none is selling, mainSubscription stays null and billing setup reports failure.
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

    public final BillingSetupListener billingListener = new BillingSetupListener() {
        @Override
        public final void onBillingSetupFinished(BillingResult billingResult) {
            Timber.v("Billing client setup finished", new Object[0]);

            PremiumActivity activity = PremiumActivity.this;
            boolean failed = true;
            // Response code 0 is OK in Play Billing; any other code ends setup on this branch.
            if (billingResult.a != 0) {
                Timber.w("Billing failed to setup: %s", billingResult.b);
            } else if (activity.mainSubscription == null) {
                n1_2.p("Billing failed to setup: No main subscription available");
            } else {
                // Check whether subscriptions are supported, logging the outcome of the check
                BillingManager billingManager = activity.billingClient;
                BillingResult featureResult;
                if (!billingManager.isReady()) {
                    featureResult = com.android.billingclient.api.b_2.k;
                    if (featureResult.a != 0) {
                        zzgh logPayload = BillingLogger.createFailurePayload(2, 5, featureResult);
                        ((EventLogger) billingManager.logger).logFailure(logPayload);
                    } else {
                        zzgl logPayload = BillingLogger.createSuccessPayload(5);
                        ((EventLogger) billingManager.logger).logSuccess(logPayload);
                    }
                } else {
                    if (billingManager.subscriptionsSupported) {
                        featureResult = com.android.billingclient.api.b_2.j;
                    } else {
                        featureResult = com.android.billingclient.api.b_2.m;
                    }
                    if (featureResult.a != 0) {
                        zzgh logPayload;
                        try {
                            zzgg payloadBuilder = zzgh.zzz();
                            zzgn resultBuilder = zzgr.zzz();
                            resultBuilder.zzk(featureResult.a);
                            resultBuilder.zzj(featureResult.b);
                            resultBuilder.zzl(9);
                            payloadBuilder.zzi(resultBuilder);
                            payloadBuilder.zzk(5);
                            zzhg featureBuilder = zzhi.zzz();
                            featureBuilder.zzi(2);
                            payloadBuilder.zzj((zzhi) featureBuilder.zzc());
                            logPayload = (zzgh) payloadBuilder.zzc();
                        } catch (Exception e) {
                            zzb.zzl("BillingLogger", "Unable to create logging payload", e);
                            logPayload = null;
                        }
                        ((EventLogger) billingManager.logger).logFailure(logPayload);
                    } else {
                        zzgl logPayload;
                        try {
                            zzgk payloadBuilder = zzgl.zzz();
                            payloadBuilder.zzj(5);
                            zzhg featureBuilder = zzhi.zzz();
                            featureBuilder.zzi(2);
                            payloadBuilder.zzi((zzhi) featureBuilder.zzc());
                            logPayload = (zzgl) payloadBuilder.zzc();
                        } catch (Exception e) {
                            zzb.zzl("BillingLogger", "Unable to create logging payload", e);
                            logPayload = null;
                        }
                        ((EventLogger) billingManager.logger).logSuccess(logPayload);
                    }
                }
                // Only -2 aborts setup here. Any other result of the feature check lets the
                // product query go ahead, and the query handles a client that is not ready on its
                // own.
                if (featureResult.a == -2) {
                    n1_2.p("Billing failed to setup: Subscriptions not supported on device");
                } else {
                    failed = false;
                }
            }

            // On failure an empty, non-null list is stored, so refreshUi leaves the progress bar
            // and shows the blocked purchase state instead of waiting for product details.
            if (failed) {
                activity.runOnUiThread(new androidx.activity.b_2(this, 29));
                activity.skuDetailsList = new ArrayList<>();
                activity.updateUi();
                return;
            }

            Timber.v("Billing client connected");
            ArrayList<String> purchaseIds = new ArrayList<>(activity.mainSubscription.skus);
            ArrayList<String> idList = new ArrayList<>(purchaseIds);
            BillingManager billingManager = activity.billingClient;
            // Every path below that cannot start the query passes null to this listener directly.
            com.applovin.impl.sdk.nativeAd.e_2 responseListener = new com.applovin.impl.sdk.nativeAd.e_2(this, 10);
            if (!billingManager.isReady()) {
                zzgh logPayload = BillingLogger.createFailurePayload(2, 8, com.android.billingclient.api.b_2.k);
                ((EventLogger) billingManager.logger).logFailure(logPayload);
                responseListener.e(null);
            } else if (TextUtils.isEmpty("subs")) {
                zzb.zzk("BillingClient", "Please fix the input params. SKU type can't be empty.");
                zzgh logPayload = BillingLogger.createFailurePayload(49, 8, com.android.billingclient.api.b_2.e);
                ((EventLogger) billingManager.logger).logFailure(logPayload);
                responseListener.e(null);
            } else if (billingManager.executeAsync(new SkuDetailsQueryTask(billingManager, "subs", idList, responseListener), 30000L,
                    new TimeoutTask(0, billingManager, responseListener), billingManager.getUiHandler()) == null) {
                BillingResult errorResult = billingManager.getServiceErrorResult();
                zzgh logPayload = BillingLogger.createFailurePayload(25, 8, errorResult);
                ((EventLogger) billingManager.logger).logFailure(logPayload);
                responseListener.e(null);
            }
        }
    };

    public final com.applovin.impl.mediation.debugger.ui.testmode.d_2 manageSubscriptionsClickListener =
            new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 1);

    public final e_2 restoreClickListener = new e_2(this, 3);

    public final com.applovin.impl.mediation.debugger.ui.testmode.b_2 purchaseClickListener = new com.applovin.impl.mediation.debugger.ui.testmode.b_2(this, 3);

    @Override
    public final int getLayoutId() {
        return R.layout.premium_layout;
    }

    /**
     * Posts the refresh to the UI thread, so this may be called from any thread.
     */
    public final void updateUi() {
        runOnUiThread(new androidx.activity.b_2(this, 28));
    }

    /**
     * Precedence: an open time window shows the active subscription, then any pending purchase,
     * then the loaded product details, and otherwise the progress bar.
     */
    public static void refreshUi(PremiumActivity activity) {
        UserCredentials.TimeWindow timeWindow = UserCredentials.timeWindow;
        if (timeWindow != null && timeWindow.isOpen()) {
            String purchaseDateText;
            String purchaseExpirationText;
            // Without an end date, both the date and the relative expiry show the "unknown" text.
            if (timeWindow.end != null) {
                // Convert the end date to a local date time and format it in the medium localized style
                long time = timeWindow.end.getTime();
                long seconds = Util.floorDiv(time, 1000L);
                long millisPerSecond = 1000;
                // Splits epoch milliseconds into whole seconds, rounded down, plus a non-negative
                // millisecond remainder turned into nanos, so times before the epoch stay correct.
                // For example, -1500 ms gives -2 s plus 500,000,000 ns, and 1500 ms gives 1 s plus
                // 500,000,000 ns.
                Timestamp instant = Timestamp.ofNanosAndSeconds((int) ((time % millisPerSecond + millisPerSecond) % millisPerSecond) * 1000000, seconds);
                ZoneId zone = ZoneId.systemDefault();
                Util.requireNonNull(instant, "instant");
                Util.requireNonNull(zone, "zone");
                ZoneOffset offset = zone.getRules().getOffset(instant);
                LocalDateTime dateTime = LocalDateTime.ofEpochSecond(instant.seconds, instant.nanos, offset);
                FormatStyle style = FormatStyle.MEDIUM;
                FormatterBuilder formatterBuilder = new FormatterBuilder();
                formatterBuilder.append(new FormatterBuilder.LocalizedStylePart(style));
                purchaseDateText = formatterBuilder.build().withChronology(IsoChronology.INSTANCE).format(dateTime);
                purchaseExpirationText = new RelativeTimeFormatter().format(timeWindow.end);
            } else {
                purchaseDateText = activity.getString(R.string.unknown);
                purchaseExpirationText = activity.getString(R.string.unknown);
            }
            String autoText = activity.getString(timeWindow.active ? R.string.premium_purchase_active_autorenew_on : R.string.premium_purchase_active_autorenew_off);
            activity.existingPurchaseText.setText(activity.getString(R.string.premium_purchase_active, purchaseDateText, purchaseExpirationText, autoText));
            activity.showOnlyView(activity.existingPurchaseLayout);
        } else {
            boolean pendingPurchase = false;
            if (activity.purchases.size() != 0) {
                for (Purchase purchase : activity.purchases) {
                    // A purchaseState of 4 maps to 2 (pending). Any other value, including a
                    // missing key read as 1, maps to 1. One pending purchase is enough to show the
                    // pending text.
                    if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 2) {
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
        int errorCode = billingResult.a;
        // Code 0 with a null list does not count as success and falls through to the error toast.
        if (errorCode == 0 && purchases != null) {
            // A successful purchase. Tell the back-end to assign premium to the user
            for (Purchase purchase : purchases) {
                // The list keeps one entry per purchase, as judged by equals. handlePurchase still
                // runs for every delivered purchase, so a repeated delivery is sent to the
                // back-end again.
                if (!this.purchases.contains(purchase)) {
                    this.purchases.add(purchase);
                }
                handlePurchase(purchase);
            }
        } else if (errorCode == 1) {
            // Purchase cancelled, no user facing error message needed
        } else {
            Object[] objArr = new Object[1];
            objArr[0] = billingResult.b;
            Timber.w("Billing purchase failed: %s", objArr);
            String errorMessage = getString(R.string.premium_billing_error);
            new StyledToast(1, R.style.Toast_Error, this, errorMessage).showToast();
        }
        // Refresh runs after every result, including cancellation.
        updateUi();
    }

    public final void handlePurchase(Purchase purchase) {
        // Uses the same mapping as refreshUi: only purchases whose purchaseState is not 4 go on.
        // Pending ones are neither acknowledged nor sent to the back-end.
        boolean isPurchased = (purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1;
        if (!isPurchased) {
            return;
        }

        final JSONObject jsonObject = purchase.c;
        // A missing "acknowledged" key reads as true, so only purchases that explicitly report
        // false are acknowledged here.
        if (!jsonObject.optBoolean("acknowledged", true)) {
            // Prefers "token" and falls back to "purchaseToken".
            String token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            AcknowledgePurchaseParams acknowledgeParams = new AcknowledgePurchaseParams();
            acknowledgeParams.purchaseToken = token;

            BillingManager billingManager = billingClient;
            Objects.requireNonNull(billingManager);
            // Acknowledgement starts asynchronously, and the back-end request below does not wait
            // for it.
            billingManager.acknowledgePurchase(acknowledgeParams, new j_2(18));
        }

        // The back-end receives the raw purchase JSON with its signature. If the JSON fails to
        // parse, the error is logged and nothing is sent.
        JsonObject successResponse;
        try {
            successResponse = new JsonObject(purchase.a);
        } catch (JSONException e) {
            Timber.e(e);
            return;
        }
        LocalSubscriptionRequest subscriptionRequest = new LocalSubscriptionRequest();
        subscriptionRequest.purchase = purchase;
        // ownPurchase marks the request, so onPurchaseVerifiedEvent reacts to its result; events
        // without the mark are ignored there.
        subscriptionRequest.ownPurchase = true;
        subscriptionRequest.purchaseData = successResponse;
        subscriptionRequest.signature = purchase.b;
        subscriptionRequest.execute();
    }

    public final void queryPurchases(boolean retryOnFailure) {
        BillingManager billingManager = billingClient;
        Objects.requireNonNull(billingManager);
        QueryPurchasesParams.Builder builder = new QueryPurchasesParams.Builder();
        builder.productType = "subs";
        QueryPurchasesParams params = new QueryPurchasesParams(builder);
        billingManager.queryPurchasesAsync(params, new tx(this, retryOnFailure));
    }

    /**
     * Requires skuDetailsList to be non-null and non-empty, and only its first entry is bought.
     * The purchase button stays disabled until launchBillingFlow returns, whatever its result.
     */
    public static void launchPurchaseFlow(PremiumActivity activity) {
        activity.purchaseButton.setEnabled(false);
        List<SkuDetails> detailsList = activity.skuDetailsList;
        Objects.requireNonNull(detailsList);
        SkuDetails skuDetails = detailsList.get(0);
        ArrayList<SkuDetails> arrayList = new ArrayList<>();
        arrayList.add(skuDetails);

        boolean hasDetails = !arrayList.isEmpty();
        if (!hasDetails) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        if (!hasDetails) {
            throw null;
        }
        if (arrayList.contains(null)) {
            throw new IllegalArgumentException("SKU cannot be null.");
        }
        // With several SKUs, all must share one type and one package name, unless either side is
        // "play_pass_subs".
        if (arrayList.size() > 1) {
            SkuDetails firstDetails = arrayList.get(0);
            String skuType = firstDetails.getType();
            int size = arrayList.size();
            for (int index = 0; index < size; index++) {
                SkuDetails otherDetails = arrayList.get(index);
                if (!skuType.equals("play_pass_subs") && !otherDetails.getType().equals("play_pass_subs") && !skuType.equals(otherDetails.getType())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = firstDetails.b.optString("packageName");
            int size2 = arrayList.size();
            for (int index = 0; index < size2; index++) {
                SkuDetails otherDetails = arrayList.get(index);
                if (!skuType.equals("play_pass_subs") && !otherDetails.getType().equals("play_pass_subs") && !packageName.equals(otherDetails.b.optString("packageName"))) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }
        BillingFlowParams billingFlowParams = new BillingFlowParams();
        // A package name is flagged only when the first SKU carries a non-empty one.
        billingFlowParams.hasPackageName = hasDetails && !arrayList.get(0).b.optString("packageName").isEmpty();
        billingFlowParams.accountId = null;
        billingFlowParams.profileId = null;
        boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
        boolean hasExternalTransaction = !TextUtils.isEmpty(null);
        if (hasOldPurchase && hasExternalTransaction) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        // Old purchase token and external transaction id stay null, so nothing is being replaced.
        BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams = new BillingFlowParams.SubscriptionUpdateParams();
        subscriptionUpdateParams.oldPurchaseToken = null;
        subscriptionUpdateParams.prorationMode = 0;
        subscriptionUpdateParams.replacementMode = 0;
        subscriptionUpdateParams.originalExternalTransactionId = null;
        billingFlowParams.subscriptionUpdateParams = subscriptionUpdateParams;
        billingFlowParams.skuDetails = new ArrayList<>(arrayList);
        billingFlowParams.offerPersonalized = false;
        billingFlowParams.productList = zzai.zzk();
        BillingResult billingResult = activity.billingClient.launchBillingFlow(activity, billingFlowParams);
        activity.purchaseButton.setEnabled(true);
        // Only a failure to launch is reported here; the purchase outcome arrives later in
        // onPurchasesUpdated.
        if (billingResult.a != 0) {
            String errorMessage = activity.getString(R.string.premium_purchase_failed_unknown);
            new StyledToast(1, R.style.Toast_Error, activity, errorMessage).showToast();
        }
    }

    /**
     * Requires skuDetailsList and mainSubscription to be non-null. An empty list disables both
     * purchase and restore and shows the blocked text. Otherwise the first SKU's productId becomes
     * the button tag and its price fills the button and the disclaimer.
     */
    public final void showNewPurchaseState() {
        showOnlyView(newPurchaseLayout);
        Objects.requireNonNull(skuDetailsList);
        if (skuDetailsList.size() > NONE) {
            purchaseButton.setEnabled(true);
            restorePurchaseButton.setEnabled(true);
            SkuDetails skuDetails = skuDetailsList.get(NONE);
            JSONObject purchaseText = skuDetails.b;
            purchaseButton.setTag(purchaseText.optString("productId"));
            purchaseButton.setEnabled(true);
            Objects.requireNonNull(mainSubscription);
            purchaseButton.setText(getString(R.string.premium_purchase_price, purchaseText.optString("price"), mainSubscription.describePeriod(this)));
            newPurchaseText.setVisibility(View.VISIBLE);
            newPurchaseText.setText(getString(R.string.premium_purchase_disclaimer, purchaseText.optString("price"), mainSubscription.describePeriod(this)));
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
        // Exactly one of the three views stays visible; passing any other view hides all three.
        purchaseProgressBar.setVisibility(layout == purchaseProgressBar ? View.VISIBLE : View.GONE);
        newPurchaseLayout.setVisibility(layout == newPurchaseLayout ? View.VISIBLE : View.GONE);
        existingPurchaseLayout.setVisibility(layout == existingPurchaseLayout ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume and queryPurchases require this client to be non-null, and onDestroy nulls it
        // again.
        billingClient = new BillingManager(this, this);

        manageSubscriptionsButton.setOnClickListener(manageSubscriptionsClickListener);
        restorePurchaseButton.setOnClickListener(restoreClickListener);
        purchaseButton.setOnClickListener(purchaseClickListener);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.q();
            bar.o();

            // The premium toolbar image is only applied outside night mode
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
                bar.l(getDrawable(R.drawable.toolbar_premium));
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The connection is ended before the field is nulled, and the cached details and purchases
        // are dropped with it.
        skuDetailsList = null;
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        purchases.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalUserUpdate(LocalUserEvent event) {
        if (event.changed) {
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
        // Success needs both a result and the success flag. The ownPurchase check comes first, so
        // events for other requests leave the screen and toasts untouched.
        boolean verified = subscriptionEvent.result != null && subscriptionEvent.success;
        if (!subscriptionEvent.ownPurchase) {
            return; // Not our purchase
        }

        if (!verified) {
            // Restores the purchase options, which needs skuDetailsList to be non-null.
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

        BillingManager billingManager = billingClient;
        Objects.requireNonNull(billingManager);
        // State 0 starts a connection, and 2 means already connected, in which case only purchases
        // are refreshed. Other states do nothing here.
        int state = billingManager.state;
        if (state == 0) {
            BillingManager billingManager2 = billingClient;
            BillingSetupListener listener = billingListener;
            int errorCode = 1;
            // An already valid connection reports success straight to the listener instead of
            // binding again.
            if (billingManager2.isReady()) {
                zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");
                zzgl logPayload = BillingLogger.createSuccessPayload(6);
                ((EventLogger) billingManager2.logger).logSuccess(logPayload);
                listener.onBillingSetupFinished(com.android.billingclient.api.b_2.j);
                return;
            }
            if (billingManager2.state == 1) {
                zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.");
                BillingResult billingResultError = com.android.billingclient.api.b_2.d;
                errorCode = 37;
                zzgh logPayload = BillingLogger.createFailurePayload(errorCode, 6, billingResultError);
                ((EventLogger) billingManager2.logger).logFailure(logPayload);
                listener.onBillingSetupFinished(billingResultError);
                return;
            }
            if (billingManager2.state == 3) {
                zzb.zzk("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                BillingResult billingResultError2 = com.android.billingclient.api.b_2.k;
                errorCode = 38;
                zzgh logPayload2 = BillingLogger.createFailurePayload(errorCode, 6, billingResultError2);
                ((EventLogger) billingManager2.logger).logFailure(logPayload2);
                listener.onBillingSetupFinished(billingResultError2);
                return;
            }
            // Marked as connecting before binding. Every failure below resets it to 0, so the next
            // resume tries again.
            billingManager2.state = 1;
            zzb.zzj("BillingClient", "Starting in-app billing setup.");
            billingManager2.serviceConnection = new ServiceConnectionImpl(billingManager2, listener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // The bind target must resolve to a named service in com.android.vending. Otherwise
            // the error code records why, and setup fails.
            List<ResolveInfo> queryIntentServices = billingManager2.context.getPackageManager().queryIntentServices(intent, 0);
            if (queryIntentServices == null || queryIntentServices.isEmpty()) {
                errorCode = 41;
            } else {
                ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String serviceName = serviceInfo.name;
                    if (!"com.android.vending".equals(packageName) || serviceName == null) {
                        zzb.zzk("BillingClient", "The device doesn't have valid Play Store.");
                        errorCode = 40;
                    } else {
                        ComponentName componentName = new ComponentName(packageName, serviceName);
                        Intent intent2 = new Intent(intent);
                        intent2.setComponent(componentName);
                        intent2.putExtra("playBillingLibraryVersion", billingManager2.libraryVersion);
                        Context context = billingManager2.context;
                        int flags = Context.BIND_AUTO_CREATE;
                        // On success, the result arrives later through the ServiceConnectionImpl,
                        // which holds the listener.
                        if (context.bindService(intent2, billingManager2.serviceConnection, flags)) {
                            zzb.zzj("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        zzb.zzk("BillingClient", "Connection to Billing service is blocked.");
                        errorCode = 39;
                    }
                }
            }
            // All failures end here: the chosen error code is logged and the listener is told
            // setup failed.
            billingManager2.state = 0;
            zzb.zzj("BillingClient", "Billing service unavailable on device.");
            BillingResult billingResultError5 = com.android.billingclient.api.b_2.c;
            zzgh logPayload4 = BillingLogger.createFailurePayload(errorCode, 6, billingResultError5);
            ((EventLogger) billingManager2.logger).logFailure(logPayload4);
            listener.onBillingSetupFinished(billingResultError5);
        } else if (state == 2) {
            // The client is already connected, only the purchases need to be retrieved
            queryPurchases(true);
        }
    }
}
