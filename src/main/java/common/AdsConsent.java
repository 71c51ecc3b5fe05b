package common;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import services.AdProvider;
import setup.AppPrefs;

import timber.log.Timber;

/**
 * Passes the user's choice about personalized ads on to the consent SDK.
 */
public final class AdsConsent {

    /**
     * Passed with every consent info update request.
     */
    private static final String[] PUBLISHER_IDS = {"pub-0000000000000000"};

    private AdsConsent() {
    }

    /** Asks the consent SDK to refresh what it knows about the user's region. */
    public static void load(Context context) {
        // The result is only logged. Nothing is stored here.
        ConsentInformation.getInstance(context).requestConsentInfoUpdate(PUBLISHER_IDS, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Timber.i("Consent status: %s", consentStatus);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                Timber.w("Consent info not updated: %s", reason);
            }
        });
    }

    /** Stores the choice from the preferences as the consent status; the next ad request is built with it. */
    public static void update(Context context) {
        // With no stored choice, ads count as personalized.
        boolean personalized = context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("personalizedAds", true);
        ConsentInformation.getInstance(context).setConsentStatus(personalized ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
        // Dropping the cached request makes the next ad build a fresh one with the new status.
        AdProvider.request = null;
    }
}
