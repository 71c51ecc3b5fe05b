/*
 * Starts the app process: it sets up logging, crash reporting, the default EventBus, analytics, a
 * one-time move of preferences into the app's own file, the Realm database, stored user
 * credentials, ads and the chat singletons, then registers itself for connection events. The
 * Sentry app-start span is opened before super.onCreate and closed as the last step, so it times
 * the whole method. Other code reaches this object through the static instance, and reads the
 * credentials it loads through UserCredentials. Connection events arrive only after onCreate
 * finishes registering, and a final unexpected disconnect while disabled sends the user back to
 * LaunchActivity.
 */
package com.galvilio.globalis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.m1_2;

import com.applovin.impl.adview.v_2;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvilio.globalis.activities.LaunchActivity;

import app.realtime.DisconnectReason;

import events.ConnectionChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.Subscribe;

import app.executor.AppExecutors;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.sentry.android.core.AndroidLogger;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.performance.AppStartMetrics;
import io.sentry.android.core.performance.TimeSpan;
import io.sentry.Sentry;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.ThreadMode;

import app.chat.ClientRegistry;
import app.chat.LocationTracker;
import app.chat.UserCredentials;

import setup.AdsInitListener;
import setup.AppEventIndex;
import setup.AppPrefs;

import startup.StartupHelper;

import support.AnalyticsBootstrap;
import support.AppLifecycleTracker;
import support.LogTree;

import com.jakewharton.threetenabp.AndroidThreeTen;

import timber.log.Timber;

public class App extends Application {

    // Singleton
    public static App instance = null;

    /**
     * Returns the object stored by onCreate, or null before that.
     */
    public synchronized static App getInstance() {
        return instance;
    }

    public boolean initialized;
    /**
     * When false, a final unexpected disconnect opens LaunchActivity; it defaults to true, which
     * suppresses that.
     */
    public boolean enabled = true;
    public FirebaseAnalytics firebaseAnalytics;


    /**
     * Called on the main thread by the default EventBus, and only after onCreate has registered
     * this object. Requested disconnects and successful connections return early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionChangeEvent(ConnectionChangeEvent event) {
        if (DisconnectReason.REQUESTED.equals(event.reason)) {
            return;
        }
        // A made connection never redirects.
        if (event.connected) {
            return;
        }

        // When no instance is stored, this counts as enabled, so nothing is opened.
        boolean enabled = App.getInstance() != null ? App.getInstance().enabled : true;
        // Only a final, visible failure redirects: not reconnecting and not silent. For example,
        // reason DENIED gives extra "forbidden", and any other non-requested reason gives "error".
        if (!enabled && !event.reconnecting && !event.silent) {
            String reason = DisconnectReason.DENIED.equals(event.reason) ? "forbidden" : "error";
            String exceptionMessage = event.exception != null ? event.exception.toString() : null;

            Intent intent = new Intent(this, LaunchActivity.class);
            intent.putExtra("reason", reason);
            if (exceptionMessage != null) {
                intent.putExtra("exceptionMessage", exceptionMessage);
            }
            // NEW_TASK is required to start an activity from an Application context; CLEAR_TOP
            // drops the activities above an existing LaunchActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public final void onCreate() {
        // Record the start of Application.onCreate for the app start metrics
        long startTime = SystemClock.uptimeMillis();
        TimeSpan applicationOnCreate = AppStartMetrics.getInstance().getApplicationOnCreateTimeSpan();
        // The start time is set only if no start was recorded earlier, so an earlier start time is
        // kept.
        if (applicationOnCreate.hasNotStarted()) {
            applicationOnCreate.setStartedAt(startTime);
            AppStartMetrics.getInstance().registerApplicationForegroundCheck(this);
        }


        super.onCreate();
        // Stored before any other setup, so code run from later steps can already call
        // getInstance.
        instance = this;

        Timber.plant(new LogTree());

        SentryAndroid.init(this, new AndroidLogger(),
                new v_2(19));

        // Ensures the tracker exists and holds this app before it is registered for memory and
        // configuration callbacks.
        if (AppLifecycleTracker.instance == null) {
            AppLifecycleTracker.instance = new AppLifecycleTracker();
        }
        AppLifecycleTracker.instance.app = this;
        if (AppLifecycleTracker.instance == null) {
            AppLifecycleTracker.instance = new AppLifecycleTracker();
        }
        registerComponentCallbacks(AppLifecycleTracker.instance);

        // installDefaultEventBus must run before the first EventBus.getDefault() call; otherwise
        // the default bus would be built without the generated index. The registration at the end
        // of onCreate relies on this.
        EventBusBuilder eventBusBuilder = EventBus.builder();
        AppEventIndex eventIndex = new AppEventIndex();
        eventBusBuilder.addIndex(eventIndex);
        eventBusBuilder.installDefaultEventBus();

        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }

        SharedPreferences appSharedPreferences =
                getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);

        // Move the entries from the default shared preferences into the app's own file
        if (!appSharedPreferences.contains("userIdentifier")) {
            SharedPreferences defaultSharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(this);
            if (defaultSharedPreferences.contains("userIdentifier")) {
                Timber.i("Shared preferences migration started...");
                Map<String, ?> keys = defaultSharedPreferences.getAll();
                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                SharedPreferences.Editor appSharedPreferencesEditor = appSharedPreferences.edit();
                for (Map.Entry<String, ?> entry : keys.entrySet()) {
                    String key = entry.getKey();
                    // Keys already in the app file are left alone in both files. Null values are
                    // skipped and stay in the default file. Values of an unknown type are logged
                    // and not copied, but are still removed.
                    if (!appSharedPreferences.contains(key)) {
                        if (entry.getValue() == null) {
                            continue;
                        }
                        if (entry.getValue() instanceof String) {
                            appSharedPreferencesEditor.putString(key, entry.getValue().toString());
                            Timber.i("Shared preferences migration: String %s completed", key);
                        } else if (entry.getValue() instanceof Integer) {
                            appSharedPreferencesEditor.putInt(key, (Integer) entry.getValue());
                            Timber.i("Shared preferences migration: Integer %s completed", key);
                        } else if (entry.getValue() instanceof Boolean) {
                            appSharedPreferencesEditor.putBoolean(key, (Boolean) entry.getValue());
                            Timber.i("Shared preferences migration: Boolean %s completed", key);
                        } else if (entry.getValue() instanceof Float) {
                            appSharedPreferencesEditor.putFloat(key, (Float) entry.getValue());
                            Timber.i("Shared preferences migration: Float %s completed", key);
                        } else if (entry.getValue() instanceof Long) {
                            appSharedPreferencesEditor.putLong(key, (Long) entry.getValue());
                            Timber.i("Shared preferences migration: Long %s completed", key);
                        } else if (entry.getValue() instanceof Set) {
                            // SharedPreferences stores only string sets, so any Set value read
                            // from getAll holds Strings.
                            appSharedPreferencesEditor.putStringSet(key, (Set<String>) entry.getValue());
                            Timber.i("Shared preferences migration: String set %s completed", key);
                        } else {
                            Timber.w("Shared preferences migration problem. Unknown entry " +
                                            "class: %s",
                                    entry.getValue().getClass().getName());
                        }
                        editor.remove(key);
                    }
                }
                appSharedPreferencesEditor.apply();
                editor.apply();
                Timber.i("Shared preferences migration completed");
            }
        }

        // Realm must be initialised before the configuration is built and made the default.
        Realm.init(this);

        RealmConfiguration.Builder configurationBuilder =
                new RealmConfiguration.Builder();
        String realmName = AppPrefs.PREFS_NAME;
        if (realmName == null || realmName.isEmpty()) {
            throw new IllegalArgumentException("A non-empty filename must be provided");
        }
        configurationBuilder.name(realmName);
        // With schema version 2, a file stored under another schema is deleted and recreated
        // rather than migrated. Writes on the UI thread are allowed.
        configurationBuilder.schemaVersion(2L);
        configurationBuilder.deleteRealmIfMigrationNeeded();
        configurationBuilder.allowWritesOnUiThread(true);
        RealmConfiguration configuration = configurationBuilder.build();
        Realm.setDefaultConfiguration(configuration);

        SharedPreferences sharedPreferences = getSharedPreferences(realmName, MODE_PRIVATE);
        boolean deleteRealm = sharedPreferences.getBoolean("deleteRealm", false);
        // The "deleteRealm" flag is cleared before deleting, so each time it is set it causes one
        // deletion. Deletion must happen before any Realm instance is opened in this process.
        if (deleteRealm) {
            Timber.i("Realm was marked dirty. Deleting Realm");
            sharedPreferences.edit().remove("deleteRealm").apply();

            //Delete the current realm prior to opening it the first time this run
            Realm.deleteRealm(configuration);
        }

        // This is the same file as the migration target, so a freshly migrated "userIdentifier" is
        // found here.
        SharedPreferences ids = getSharedPreferences(realmName, Context.MODE_PRIVATE);
        String id = ids.getString("userIdentifier", null);

        // With no stored identifier, the UserCredentials fields are left unset.
        if (id != null) {
            UserCredentials.userIdentifier = id;

            String secret = ids.getString("userSecret", null);
            if (secret != null) {
                UserCredentials.userSecret = secret;
                Timber.i("Loaded user identifier '%s' with secret", id);
            } else {
                Timber.i("Loaded user identifier '%s' without secret", id);
                // Without a stored secret, the identifier is used as secret
                UserCredentials.userSecret = id;
            }

            Sentry.configureScope(new v_2(20));


        } else {
            Timber.i("No user identifier available");
        }

        StartupHelper.init(this);
        ((ExecutorService) AppExecutors.getInstance().executor).execute(new m1_2(this, 21));

        MobileAds.initialize(this, new AdsInitListener());

        // Install the time zone rules initializer once
        AndroidThreeTen.init(this);

        AppLovinSdk.initializeSdk(this);

        // Initialize Client Registry
        ClientRegistry.instance = new ClientRegistry(this);

        // Initialize Location Tracker
        LocationTracker.instance = new LocationTracker();

        AnalyticsBootstrap.init(this);

        // Registered last, so connection events are handled only once every service above is set
        // up.
        EventBus.getDefault().register(this);

        // Record the end of Application.onCreate for the app start metrics
        long endTime = SystemClock.uptimeMillis();
        AppStartMetrics appStartMetrics = AppStartMetrics.getInstance();
        // The span is stopped only once. Its description names the runtime class, for example
        // "com.galvilio.globalis.App.onCreate".
        if (appStartMetrics.getApplicationOnCreateTimeSpan().hasNotStopped()) {
            TimeSpan appStart = appStartMetrics.getApplicationOnCreateTimeSpan();
            appStart.setDescription(getClass().getName() + ".onCreate");
            appStart.setStoppedAt(endTime);
        }
    }

    @Override
    public final void onTerminate() {
        // Android does not call onTerminate on production devices, so this unregistration runs
        // only in emulated processes.
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }
}
