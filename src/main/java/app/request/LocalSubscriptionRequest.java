/*
 * Sends a store purchase's signed data and signature for verification as "localSubscription".
 * handleResponse always posts a SubscriptionEvent carrying the active flag, the Purchase and
 * whether it was a new purchase. An active reply also replaces UserCredentials.timeWindow with the
 * activation, expiration and autoRenew values. It then posts a LocalUserUpdateEvent before the
 * SubscriptionEvent.
 */
package app.request;

import com.android.billingclient.api.Purchase;

import org.greenrobot.eventbus.EventBus;
import events.LocalUserUpdateEvent;
import events.SubscriptionEvent;
import app.chat.UserCredentials;
import app.json.JsonObject;
import app.task.ResultTask;

/**
 * Verifies subscription on the server
 */
public final class LocalSubscriptionRequest extends ActionRequest {

    /**
     * Not put into the payload; it is only attached to the SubscriptionEvent as its result.
     */
    public Purchase purchase;

    public JsonObject payload;
    public String signature;
    public boolean newPurchase;

    @Override
    public final String getActionName() {
        return "localSubscription";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject json = new JsonObject();

        json.put("platformIdentifier", "android");

        // Native signature data
        json.put("payload", payload);
        json.put("signature", signature);

        // Subscription type
        json.put("newPurchase", newPurchase);
        json.put("subscription", true);
        json.put("subscriptionIdentifier", null);

        return json;
    }

    @Override
    public final ResultTask<Void> handleResponse(JsonObject payload) throws Exception {
        SubscriptionEvent event = new SubscriptionEvent();
        event.success = payload.optBoolean("active", false);
        UserCredentials.TimeWindow window = new UserCredentials.TimeWindow();
        // The window's active flag comes from "autoRenew", not from "active"; the window is filled
        // for every reply.
        window.active = payload.optBoolean("autoRenew", false);

        event.result = purchase;
        window.start = payload.optDate("activation");
        window.end = payload.optDate("expiration");
        // Only a verified purchase opens the premium window; the screens follow the change.
        if (event.success) {
            UserCredentials.timeWindow = window;
            LocalUserUpdateEvent changed = new LocalUserUpdateEvent();
            changed.subscriptionChanged = true;
            EventBus.getDefault().post(changed);
        }
        // ownPurchase is set after any LocalUserUpdateEvent has gone out, and the
        // SubscriptionEvent is posted whether or not verification succeeded.
        event.ownPurchase = newPurchase;

        EventBus.getDefault().post(event);

        return ResultTask.forResult(null);
    }
}
