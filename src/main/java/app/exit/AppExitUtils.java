/*
 * Static helpers for posting work to the main thread, listing one locale per country, writing JSON
 * values and signing the user out. exitApp first clears the login token, id token and profile,
 * then deletes the default Realm. It next wipes the stored credentials, the realtime session id
 * and two preference files, and finally schedules an ActionRunnable on the main looper one second
 * later.
 */
package app.exit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;


import app.chat.UserCredentials;

import android.os.Parcelable;
import auth.AuthToken;
import auth.AuthTokenManager;
import auth.IdToken;
import auth.ProfileManager;
import auth.UserProfile;
import com.facebook.login.v_2;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.json.JsonObject;

import app.misc.ActionRunnable;

import org.json.JSONException;

import setup.AppPrefs;

import app.realtime.RealtimeClient;

import timber.log.Timber;

public final class AppExitUtils {

    public static Handler sMainHandler;

    /**
     * The handler is created on first use and reused after that. Because it is bound to the main
     * looper, the runnable runs on the UI thread whichever thread calls this.
     */
    public static void postToMainThread(Runnable runnable) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(runnable);
    }

    /**
     * Keeps the first locale seen for each two-letter country code that has a non-empty display
     * name. For example, if en_US comes before es_US, only en_US is returned. Codes of any other
     * length, such as the empty country of a language-only locale, are skipped.
     */
    public static ArrayList getCountryLocales() {
        ArrayList result = new ArrayList();
        ArrayList added = new ArrayList();
        for (Locale l : Locale.getAvailableLocales()) {
            if (l.getDisplayCountry() != null && l.getCountry() != null && l.getDisplayCountry().length() != 0 && l
              .getCountry().length() == 2 && !added.contains(l.getCountry())) {
                added.add(l.getCountry());
                result.add(l);
            }
        }
        return result;
    }

    @SuppressLint("ApplySharedPref")
    public static void exitApp(Activity activity) {
        Timber.i("Exiting app: Step %s", 1);

        v_2 login = v_2.a();
        // read only so that the class gets initialized
        Date defaultDate = AuthToken.defaultDate;
        AuthTokenManager.Companion.getInstance().setCurrentToken(null, true);
        IdToken.Store.setCurrent(null);
        // read only so that the class gets initialized
        Parcelable.Creator<UserProfile> creator = UserProfile.CREATOR;
        ProfileManager.Companion.getInstance().setCurrentProfile(null, true);
        SharedPreferences.Editor editor = login.c.edit();
        editor.putBoolean("express_login_allowed", false);
        editor.apply();

        try {
            RealmConfiguration current;
            // The default configuration is read under the Realm class lock. If none is set,
            // nothing is deleted, and a failed delete is only logged, so sign-out goes on.
            synchronized (Realm.class) {
                current = Realm.getDefaultConfiguration();
            }
            if (current != null) {
                Realm.deleteRealm(current);
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        Timber.i("Exiting app: Step %s", 2);

        // Resets the UserCredentials state and then clears the realtime session id.
        UserCredentials.setEnabled(false);
        UserCredentials.dirty = false;
        UserCredentials.setUserIdentifier(null, false);
        UserCredentials.setUserSecret(null, false);

        RealtimeClient.getInstance().sessionId = null;

        SharedPreferences pref = activity.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, unlike the apply above, so the cleared file and the
        // deleteRealm flag are stored before this method returns and before the delayed step runs.
        // The method's annotation silences the lint warning for this call.
        pref.edit().clear().putBoolean("deleteRealm", true).commit();
        activity.getSharedPreferences("StrangersFilters", Context.MODE_PRIVATE).edit().clear().commit();

        // Runs the next step on the main thread after 1000 ms, through a new Handler rather than
        // sMainHandler.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(activity, 8), 1000L);
    }

    /**
     * Turns the checked JSONException into an unchecked RuntimeException that wraps it, so callers
     * need no try block.
     */
    public static void putJsonValue(JsonObject json, String key, Object value) {
        try {
            json.put(key, value);
            return;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
