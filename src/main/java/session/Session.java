package session;

import android.content.Context;
import android.content.Intent;

import com.galvilio.globalis.activities.LaunchActivity;

import app.chat.UserCredentials;
import setup.AppPrefs;

/**
 * The local user's session on this device (its authentication is UserCredentials.enabled, its
 * profile UserCredentials.profile).
 */
public final class Session {

    /** When set, a profile is saved without waiting for the location lookup. */
    public static boolean skipLocationLookup = false;

    /**
     * This device forgets its user: the stored credentials go, and the app starts over at the
     * launch screen, which sets up a new user.
     */
    public static void logOut(Context context) {
        // The stored credentials go first, then the in-memory ones, so neither copy outlives the
        // logout.
        context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .remove("userIdentifier").remove("userSecret").apply();
        UserCredentials.userIdentifier = null;
        UserCredentials.userSecret = null;
        UserCredentials.setEnabled(false);
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TASK drops every screen of
        // the old user, so back cannot return to them.
        context.startActivity(new Intent(context, LaunchActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
