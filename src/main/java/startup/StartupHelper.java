package startup;

import android.content.Context;

import common.AdsConsent;

import setup.AppPrefs;

/**
 * Start-up work that needs the stored choices: the ad consent state follows the user's stored
 * choice from the disclaimer on every start.
 */
public final class StartupHelper {

    private StartupHelper() {
    }

    public static void init(Context context) {
        // Without the stored agreement the consent state is left untouched; load always runs
        // before update.
        if (context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("disclaimerAgreed", false)) {
            AdsConsent.load(context);
            AdsConsent.update(context);
        }
    }
}
