/*
 * Runnable that does one of two jobs, chosen by taskType. Type 0 rebuilds the shared
 * SubscriptionConfig from a config payload and announces the result on the default EventBus. Any
 * other type wraps the payload under rtcData and emits it on the realtime client's chatRTC event.
 * The payload is stored as given and is only read when run executes.
 */
package app.chat;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;
import app.config.ConfigLoadedEvent;
import app.events.SubscriptionsLoadedEvent;
import app.realtime.RealtimeClient;
import app.json.JsonArray;
import app.json.JsonObject;

public final class SubscriptionUpdateTask implements Runnable {
    /**
     * 0 selects the config load; every other value sends the payload over the realtime channel.
     */
    public final int taskType;
    public final JsonObject payload;

    public SubscriptionUpdateTask(final int taskType, final JsonObject payload) {
        this.taskType = taskType;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0:
                final JsonObject jData = this.payload;

                final SubscriptionConfig subscriptionConfig = SubscriptionConfig.getInstance();

                final JsonObject availableSubscriptions = jData.optJSONObject("availableSubscriptions");

                // The map is cleared before parsing, so a payload without availableSubscriptions
                // leaves no subscriptions at all.
                subscriptionConfig.subscriptions.clear();
                if (availableSubscriptions != null) {
                    for (Iterator<String> it = availableSubscriptions.keys(); it.hasNext(); ) {
                        final String key = it.next();
                        final JsonObject jSubscription = availableSubscriptions.optJSONObject(key);
                        if (jSubscription == null) {
                            continue;
                        }

                        final SubscriptionConfig.Subscription subscription = new SubscriptionConfig.Subscription();

                        final String type = jSubscription.optStringOrNull("type");
                        // Only entries whose type is exactly premium are kept; a missing type or
                        // any other value skips the entry.
                        if (type == null || !type.equals("premium")) {
                            continue;
                        }

                        // An entry without an skus array is skipped with a warning. Items for
                        // which optStringOrNull gives null are dropped one by one.
                        final JsonArray skusArray = jSubscription.optJSONArray("skus");
                        if (skusArray == null) {
                            Timber.w("Unavailable SKUs in subscription: %s", key);
                            continue;
                        }
                        for (int i = 0; i < skusArray.length(); ++i) {
                            final String sku = skusArray.optStringOrNull(i);
                            if (sku != null) {
                                subscription.skus.add(sku);
                            }
                        }

                        // period is a two-item array of count and unit, e.g. [3, "month"] gives
                        // period 3 and type month. A zero count or missing unit skips the entry,
                        // but when the array is absent the entry is kept with period 0 and type
                        // null.
                        final JsonArray periodArray = jSubscription.optJSONArray("period");
                        if (periodArray != null) {
                            subscription.period = periodArray.optInt(0, 0);
                            subscription.type = periodArray.optStringOrNull(1);
                            if (subscription.type == null || subscription.period == 0) {
                                Timber.w("Invalid period for subscription: %s", key);
                                continue;
                            }
                        }

                        subscription.selling = jSubscription.optBoolean("selling", false);

                        // Only entries that passed every check above reach the map, under their
                        // original key.
                        subscriptionConfig.subscriptions.put(key, subscription);

                        Timber.v("Added subscription %s: %s", key, jSubscription.toString());
                    }
                }

                // Filter lists are only touched when discover is present. Without it the previous
                // filters stay, unlike subscriptions, which are always cleared.
                final JsonObject discover = jData.optJSONObject("discover");
                if (discover != null) {
                    final SubscriptionConfig.Filters filters = subscriptionConfig.filters;

                    final JSONArray jsonPremiumFilters = discover.optJSONArray("premiumFilters");
                    // Each list is cleared even when its array is absent, so a missing key empties
                    // that list. If getString throws for an item, the catch logs it and the list
                    // keeps only the items added before it.
                    filters.premiumFilters.clear();
                    if (jsonPremiumFilters != null) {
                        try {
                            for (int i = 0; i < jsonPremiumFilters.length(); ++i) {
                                filters.premiumFilters.add(jsonPremiumFilters.getString(i));
                            }
                        } catch (JSONException e) {
                            Timber.w(e, "Failed parsing jsonPremiumFilters");
                        }
                    }

                    final JSONArray jsonHiddenFilters = discover.optJSONArray("hiddenFilters");
                    // Hidden countries are filled the same way; isAllowed rejects any code listed
                    // here.
                    filters.hiddenFilters.clear();
                    if (jsonHiddenFilters != null) {
                        try {
                            for (int i = 0; i < jsonHiddenFilters.length(); ++i) {
                                filters.hiddenFilters.add(jsonHiddenFilters.getString(i));
                            }
                        } catch (JSONException e) {
                            Timber.w(e, "Failed parsing jsonHiddenFilters");
                        }
                    }

                    final JSONArray jsonBlockedFilters = discover.optJSONArray("blockedFilters");
                    // Blocked countries are filled the same way and are also rejected by
                    // isAllowed.
                    filters.blockedFilters.clear();
                    if (jsonBlockedFilters != null) {
                        try {
                            for (int i = 0; i < jsonBlockedFilters.length(); ++i) {
                                filters.blockedFilters.add(jsonBlockedFilters.getString(i));
                            }
                        } catch (JSONException e) {
                            Timber.w(e, "Failed parsing jsonBlockedFilters");
                        }
                    }

                    final JSONArray jsonAlwaysAllowCountryFilters = discover.optJSONArray("alwaysAllowCountryFilters");
                    // Always-allow countries are stored here but not consulted by isAllowed.
                    filters.alwaysAllowCountryFilters.clear();
                    if (jsonAlwaysAllowCountryFilters != null) {
                        try {
                            for (int i = 0; i < jsonAlwaysAllowCountryFilters.length(); ++i) {
                                filters.alwaysAllowCountryFilters.add(jsonAlwaysAllowCountryFilters.getString(i));
                            }
                        } catch (JSONException e) {
                            Timber.w(e, "Failed parsing jsonAlwaysAllowCountryFilters");
                        }
                    }

                    final JSONArray jsonDefaultFilters = discover.optJSONArray("defaultCountryFilters");
                    // Filled the same way into defaultCountryFilters.
                    filters.defaultCountryFilters.clear();
                    if (jsonDefaultFilters != null) {
                        try {
                            for (int i = 0; i < jsonDefaultFilters.length(); ++i) {
                                filters.defaultCountryFilters.add(jsonDefaultFilters.getString(i));
                            }
                        } catch (JSONException e) {
                            Timber.w(e, "Failed parsing jsonDefaultCountryFilters");
                        }
                    }
                }

                // A sticky SubscriptionsLoadedEvent stays on the bus, so subscribers that register
                // later still receive it. ConfigLoadedEvent is posted plainly and reaches only
                // current subscribers. Both are sent even when every subscription entry was
                // skipped.
                final EventBus eventBus = EventBus.getDefault();
                final SubscriptionsLoadedEvent loadedEvent = new SubscriptionsLoadedEvent();
                // Keep the event as sticky before posting it
                eventBus.postSticky(loadedEvent);
                EventBus.getDefault().post(new ConfigLoadedEvent());
                break;
            default:
                final JsonObject jsonObject = this.payload;
                // Any failure while building or emitting the message is logged and dropped, so run
                // never throws from this branch.
                try {
                    // The payload is nested under rtcData, e.g. {"a":1} goes out as
                    // {"rtcData":{"a":1}}.
                    final JsonObject jRtcData = new JsonObject();
                    jRtcData.put("rtcData", jsonObject);
                    RealtimeClient.getInstance().emit("chatRTC", jRtcData, false);
                } catch (Exception e) {
                    Timber.w(e);
                }
                break;
        }
    }
}
