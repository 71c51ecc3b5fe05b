/*
 * Holds the subscription catalogue and the country filter lists in one static instance that
 * SubscriptionUpdateTask clears and refills from server data. isAllowed tests a country code
 * against the hidden and blocked lists. describePeriod turns a period count and unit into
 * localized text.
 */
package app.chat;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import nl.overv.vreemden.R;

public final class SubscriptionConfig {
    /**
     * Created eagerly, so the null check in getInstance only fires if instance has been set back
     * to null.
     */
    public static SubscriptionConfig instance = new SubscriptionConfig();

    public static SubscriptionConfig getInstance() {
        if (instance == null) {
            instance = new SubscriptionConfig();
        }
        return instance;
    }

    /**
     * Keyed by the server's subscription key; SubscriptionUpdateTask stores only premium entries
     * that carry an skus array.
     */
    public final HashMap<String, Subscription> subscriptions = new HashMap<>();
    public final Filters filters = new Filters();

    public final class Filters {
        public final ArrayList premiumFilters = new ArrayList();
        public final ArrayList hiddenFilters = new ArrayList();
        public final ArrayList blockedFilters = new ArrayList();
        public final ArrayList alwaysAllowCountryFilters = new ArrayList();
        public final ArrayList defaultCountryFilters = new ArrayList();

        /**
         * A code passes unless it appears in hiddenFilters or blockedFilters; the premium,
         * always-allow and default lists play no part in this check.
         */
        public final boolean isAllowed(final String countryCode) {
            return !this.hiddenFilters.contains(countryCode)
                    && !this.blockedFilters.contains(countryCode);
        }
    }

    public static final class Subscription {
        public final HashSet skus = new HashSet();
        /**
         * Count of type units, e.g. period 3 with type month.
         */
        public int period;
        public String type;
        public boolean selling;

        /**
         * A period of 1 picks the singular string; any other value formats the plural string with
         * the count, e.g. type year with period 2 gives x_years formatted with 2. An unrecognised
         * type gives unknown, while a null type throws NullPointerException from the string
         * switch.
         */
        public final String describePeriod(final Context context) {
            final int period = this.period;
            String strPeriod;
            switch (this.type) {
                case "month":
                    if (period == 1) {
                        strPeriod = context.getString(R.string.month);
                    } else {
                        strPeriod = context.getString(R.string.x_months, period);
                    }
                    break;
                case "year":
                    if (period == 1) {
                        strPeriod = context.getString(R.string.year);
                    } else {
                        strPeriod = context.getString(R.string.x_years, period);
                    }
                    break;
                case "week":
                    if (period == 1) {
                        strPeriod = context.getString(R.string.week);
                    } else {
                        strPeriod = context.getString(R.string.x_weeks, period);
                    }
                    break;
                case "day":
                    if (period == 1) {
                        strPeriod = context.getString(R.string.day);
                    } else {
                        strPeriod = context.getString(R.string.x_days, period);
                    }
                    break;
                default:
                    strPeriod = context.getString(R.string.unknown);
                    break;
            }
            return strPeriod;
        }
    }
}
