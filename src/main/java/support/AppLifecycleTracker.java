package support;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.galvilio.globalis.App;

/**
 * Tells the app when its screens are hidden: App.enabled turns true once no screen of the app is
 * shown, so a lost connection is neither announced nor retried while nobody looks. A screen that
 * starts turns it back (BaseActivity).
 */
public final class AppLifecycleTracker implements ComponentCallbacks2 {

    public static AppLifecycleTracker instance;
    public App app;

    @Override
    public void onTrimMemory(int level) {
        // Levels from UI_HIDDEN up all come with no screen shown; the running-low levels below it
        // do not. Without an app attached nothing changes.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && app != null) {
            app.enabled = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
