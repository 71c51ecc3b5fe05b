/*
 * Robolectric tests of the premium screen and its ad helpers. PremiumActivity loads product
 * details from BillingClient, shows the plan from the server's SubscriptionConfig at the store's
 * price, and sends purchases to a ChatServer. It switches between its new-purchase and
 * existing-purchase layouts based on UserCredentials.timeWindow. BillingClient's static test hooks
 * decide which purchase the store returns and which purchases the user already owns. tearDown
 * resets those hooks, the RealtimeClient, SubscriptionConfig and the time window, so each test
 * starts without premium. The last test drives InterstitialAdManager's pending action and
 * ReviewInfoListener, and the local await polls conditions while running main-looper tasks.
 */
package com.galvilio.globalis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.SubscriptionConfig;
import app.chat.UserCredentials;
import app.misc.InterstitialAdManager;
import app.misc.ReviewInfoListener;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;
import app.request.LocalRegistrationRequest;
import app.task.ResultTask;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import nl.overv.vreemden.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ChatServer;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest extends AppTestSupport {

    private ChatServer server;

    @Before
    public void setUp() {
        // Shared singletons are cleared so each test builds its own client and subscription
        // catalogue.
        RealtimeClient.instance = null;
        SubscriptionConfig.instance = null;
        UserCredentials.timeWindow = null;
    }

    @After
    public void tearDown() {
        // server is null in the tests that never call registeredUser, hence the check before
        // stopping it.
        RealtimeClient.getInstance().onDisconnected(DisconnectReason.REQUESTED, null);
        if (server != null) {
            server.stop();
        }
        BillingClient.setTestPurchase(null);
        BillingClient.setTestOwnedPurchases(Collections.emptyList());
        UserCredentials.timeWindow = null;
        // setUp nulls the catalogue, but tearDown leaves a new empty one in its place.
        SubscriptionConfig.instance = new SubscriptionConfig();
    }

    /** A registered user on the server stand-in, with the server's subscription catalogue loaded. */
    private void registeredUser() throws Exception {
        server = new ChatServer(0);
        server.start();
        System.setProperty("app.socketUrl", server.getUrl());
        // Connects explicitly and waits for state 3 before sending the registration, instead of
        // relying on an activity to connect.
        RealtimeClient.getInstance().connect();
        await(() -> RealtimeClient.getInstance().state == 3);
        ResultTask<Void> registered = new LocalRegistrationRequest().send();
        await(registered::isDone);
        assertNull(registered.getException());
        // The subscription catalogue arrives from the server after registration, and the tests
        // need it before opening the screen.
        await(() -> !SubscriptionConfig.getInstance().subscriptions.isEmpty());
    }

    private static PremiumActivity openScreen() throws Exception {
        PremiumActivity screen = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // skuDetailsList stays null until BillingClient delivers the product details, so it marks
        // the screen as ready.
        await(() -> screen.skuDetailsList != null);
        return screen;
    }

    /**
     * Builds a Purchase from JSON fields in the Play Billing format, with purchaseState 0 and
     * acknowledged false so the acknowledge step can be observed; the signature is passed
     * separately, and an empty one is used in the refusal test.
     */
    private static Purchase purchase(String token, String signature) throws Exception {
        JSONObject json = new JSONObject().put("orderId", "GPA.1").put("packageName", "nl.overv.vreemden")
                .put("productId", "premium_monthly").put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", token).put("autoRenewing", true).put("acknowledged", false);
        return new Purchase(json.toString(), signature);
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts use a custom view, so the text is read from its R.id.textview child
        // instead of the toast's own text.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.textview)).getText().toString();
    }

    private static void assertPremiumShown(PremiumActivity screen) {
        assertEquals(View.VISIBLE, screen.existingPurchaseLayout.getVisibility());
        assertEquals(View.GONE, screen.newPurchaseLayout.getVisibility());
        String text = screen.existingPurchaseText.getText().toString();
        // The full text is passed as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(text, text.startsWith("Premium is active until ") && text.endsWith("It renews automatically."));
        assertTrue(UserCredentials.isWindowOpen());
        // Premium must also unlock the forceCountries filter, which assertNotPremium checks stays
        // locked without it.
        assertTrue(UserCredentials.allowFilter("forceCountries", null));
    }

    private static void assertNotPremium(PremiumActivity screen) {
        assertEquals(View.VISIBLE, screen.newPurchaseLayout.getVisibility());
        assertEquals(View.GONE, screen.existingPurchaseLayout.getVisibility());
        assertNull(UserCredentials.timeWindow);
        assertFalse(UserCredentials.allowFilter("forceCountries", null));
    }

    @Test
    public void theScreenShowsTheServersPlanAtTheStorePrice() throws Exception {
        registeredUser();
        PremiumActivity screen = openScreen();
        assertEquals(View.GONE, screen.purchaseProgressBar.getVisibility());
        assertNotPremium(screen);
        // The price comes from BillingClient's product details and the product id premium_monthly
        // from the server catalogue; the id is kept as the button's tag.
        assertEquals("Get Premium for €4.99 a month", screen.purchaseButton.getText().toString());
        assertEquals("premium_monthly", screen.purchaseButton.getTag());
        assertTrue(screen.purchaseButton.isEnabled());
        assertEquals("You pay €4.99 each month until you cancel the subscription in Google Play.", screen.newPurchaseText.getText().toString());
    }

    @Test
    public void theStoreAnswersUnpaidSoNothingUnlocks() throws Exception {
        registeredUser();
        PremiumActivity screen = openScreen();
        screen.purchaseButton.performClick();
        ShadowLooper.idleMainLooper();
        // With no test purchase set, the store answers without payment; the pause and second idle
        // give any background callback time to post before the checks.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.purchases.isEmpty());
        assertNull(latestToast());
        assertNotPremium(screen);
    }

    @Test
    public void aBoughtPlanIsAcknowledgedVerifiedByTheServerAndUnlocksPremium() throws Exception {
        registeredUser();
        PremiumActivity screen = openScreen();
        Purchase bought = purchase("token-1", "signature-1");
        BillingClient.setTestPurchase(bought);
        screen.purchaseButton.performClick();
        // A bought plan first opens the time window and then shows the existing-purchase layout;
        // both are awaited because each arrives asynchronously.
        await(() -> UserCredentials.isWindowOpen());
        await(() -> screen.existingPurchaseLayout.getVisibility() == View.VISIBLE);
        assertPremiumShown(screen);
        assertEquals("Welcome to Premium!", latestToast());
        assertEquals(Collections.singletonList(bought), screen.purchases);

        // Owned subscriptions are queried back from BillingClient to prove the app acknowledged
        // the purchase after the server accepted it.
        List<Purchase> owned = new ArrayList<>();
        screen.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> owned.addAll(purchases));
        await(() -> !owned.isEmpty());
        assertTrue(owned.get(0).isAcknowledged());
    }

    @Test
    public void theServerRefusingAPurchaseLeavesTheUserFree() throws Exception {
        registeredUser();
        PremiumActivity screen = openScreen();
        // An empty signature makes the server refuse the purchase; its error text appears in the
        // toast, and the button must be usable again.
        BillingClient.setTestPurchase(purchase("token-2", ""));
        screen.purchaseButton.performClick();
        await(() -> "Premium could not be activated: Internal Error".equals(latestToast()));
        assertNotPremium(screen);
        assertTrue(screen.purchaseButton.isEnabled());
    }

    @Test
    public void ownedPurchasesAreSentOnOpeningAfterARestartAndAgainOnReturn() throws Exception {
        registeredUser();
        // Owned purchases are set before the screen is built, so opening it alone has to send them
        // to the server and unlock premium.
        BillingClient.setTestOwnedPurchases(Collections.singletonList(purchase("token-3", "signature-3")));
        ActivityController<PremiumActivity> controller = Robolectric.buildActivity(PremiumActivity.class).setup();
        PremiumActivity screen = controller.get();
        await(() -> screen.existingPurchaseLayout.getVisibility() == View.VISIBLE);
        assertPremiumShown(screen);

        // Clearing the window and pausing then resuming the screen checks that returning to it
        // sends the owned purchases again.
        UserCredentials.timeWindow = null;
        controller.pause().resume();
        await(() -> UserCredentials.timeWindow != null && screen.existingPurchaseLayout.getVisibility() == View.VISIBLE);
        assertPremiumShown(screen);
    }

    @Test
    public void unavailableBillingBlocksBuying() throws Exception {
        // Only create and start are run, so the billing listener is fed BILLING_UNAVAILABLE by
        // hand, and buying and restoring must both be disabled with an explanatory label and
        // toast.
        PremiumActivity screen = Robolectric.buildActivity(PremiumActivity.class).create().start().get();
        screen.billingListener.onBillingSetupFinished(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).setDebugMessage("Billing unavailable").build());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.newPurchaseLayout.getVisibility());
        assertFalse(screen.purchaseButton.isEnabled());
        assertFalse(screen.restorePurchaseButton.isEnabled());
        assertEquals("Premium can't be bought on this device", screen.purchaseButton.getText().toString());
        assertEquals("Google Play billing is not available.", latestToast());
    }

    @Test
    public void theInterstitialLoadsShowsAndReloadsAndTheReviewIsAskedFor() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager manager = new InterstitialAdManager(activity);
        AtomicInteger done = new AtomicInteger();
        manager.pendingAction = done::incrementAndGet;
        // Idling the main looper lets the first interstitial load, so interstitialAd is set before
        // it is shown.
        ShadowLooper.idleMainLooper();
        assertNotNull(manager.interstitialAd);

        InterstitialAd first = manager.interstitialAd;
        // Showing the first ad and letting it close runs the pending action once, clears adShowing
        // and loads a replacement ad.
        first.show(activity);
        ShadowLooper.idleMainLooper();
        assertFalse(manager.adShowing);
        assertEquals(1, done.get());
        assertNotNull(manager.interstitialAd);
        // An ad that fails to show lets the pending action go on too.
        first.show(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(2, done.get());

        ReviewManager reviews = ReviewManagerFactory.create(activity);
        // The review flow's listener gets the manager; with adShowing forced true, two seconds of
        // looper time must clear it and run the pending action a third time.
        reviews.requestReviewFlow().addOnCompleteListener(new ReviewInfoListener(manager, reviews));
        manager.adShowing = true;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(manager.adShowing);
        assertEquals(3, done.get());
    }

    /** Waits for the condition, running the main thread's tasks meanwhile. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Times out after 15 seconds, running main-looper tasks and sleeping 20 ms on each poll,
        // so work posted from background threads can finish.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle after the condition holds runs any tasks it posted before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }
}
