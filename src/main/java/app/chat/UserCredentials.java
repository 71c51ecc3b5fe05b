/*
 * Static, process-wide holder for the local user's credentials and subscription time window. The
 * identifier and secret setters compare with the value stored in SharedPreferences, not with the
 * field, then set the field and optionally persist it. allowFilter checks a filter against
 * SubscriptionConfig and the window. setEnabled posts an authentication change only when the flag
 * flips.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.n1_2;

import events.LocalUserUpdateEvent;
import setup.AppPrefs;
import user.UserProfile;

import com.applovin.impl.adview.v_2;
import com.galvilio.globalis.App;

import io.sentry.Sentry;

import java.util.Objects;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public final class UserCredentials {

    public static boolean enabled;
    public static final UserProfile profile = new UserProfile();
    public static TimeWindow timeWindow = null;
    public static String userIdentifier = null;
    public static String userSecret = null;
    public static boolean dirty = false;

    public static boolean isWindowOpen() {
        TimeWindow timeWindow2 = timeWindow;
        return timeWindow2 != null && timeWindow2.isOpen();
    }

    /**
     * Returns true for an allowed filter that is not premium, or for a premium filter while the
     * window is open. A premium filter with a closed or missing window runs runnable and returns
     * false. An empty or disallowed filter returns false without running it.
     */
    public static boolean allowFilter(String filter, Runnable runnable) {
        if (filter.isEmpty()) {
            n1_2.p("Filter is empty");
            return false;
        }
        TimeWindow timeWindow2 = timeWindow;
        SubscriptionConfig.Filters filters = SubscriptionConfig.getInstance().filters;
        if (!filters.isAllowed(filter)) {
            return false;
        }
        if (!filters.premiumFilters.contains(filter) || (timeWindow2 != null && timeWindow2.isOpen())) {
            return true;
        }
        if (runnable != null) {
            runnable.run();
        }
        return false;
    }

    public static void setEnabled(boolean value) {
        boolean previous = enabled;
        enabled = value;
        if (previous != value) {
            LocalUserUpdateEvent event = new LocalUserUpdateEvent();
            event.authenticationChanged = true;
            EventBus.getDefault().post(event);
        }
    }

    public static void setUserIdentifier(String identifier, boolean persist) {
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        // The check uses the persisted value. For example, if "a" is stored and "b" is set without
        // persist, a second call with "b" is not seen as unchanged and sets it again.
        if (Objects.equals(sharedPreferences.getString("userIdentifier", null), identifier)) {
            Timber.i("User identifier '%s' left unchanged", identifier == null ? "null" : identifier);
            return;
        }
        userIdentifier = identifier;
        if (persist) {
            sharedPreferences.edit().putString("userIdentifier", identifier).apply();
        }
        String action = persist ? "Stored" : "Set";
        Timber.i("%s user identifier: '%s'", action, identifier == null ? "null" : identifier);
        Sentry.configureScope(new v_2(20));
    }

    public static void setUserSecret(String secret, boolean persist) {
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        // Unchanged means equal to the persisted secret, as for the identifier. The secret itself
        // is never logged.
        boolean equals = Objects.equals(sharedPreferences.getString("userSecret", null), secret);
        if (equals) {
            Timber.d("User secret left unchanged");
            return;
        }
        userSecret = secret;
        if (persist) {
            sharedPreferences.edit().putString("userSecret", secret).apply();
        }
        Timber.i("%s user secret", persist ? "Stored" : "Set");
    }

    /**
     * A null start or end leaves that side unbounded.
     */
    public static final class TimeWindow {
        public Date start;
        public Date end;
        public boolean active;

        public final boolean isOpen() {
            Date currentDate = new Date();
            Date date = this.start;
            if (date != null && currentDate.before(date)) {
                return false;
            }
            Date date2 = this.end;
            // Both bounds count as open. A time equal to start or end still passes, because only
            // before(start) or after(end) closes the window. The active flag is not read.
            return date2 == null || !currentDate.after(date2);
        }
    }
}
