package events;

import com.android.billingclient.api.Purchase;

/**
 * The server's verdict on a subscription purchase.
 */
public final class SubscriptionEvent {
    /**
     * Fields stay null and false until the poster sets them.
     */
    public Purchase result;
    public boolean success;
    /**
     * The purchase was just made on this device.
     */
    public boolean ownPurchase;
}
