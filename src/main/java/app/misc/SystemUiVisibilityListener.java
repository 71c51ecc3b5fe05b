/*
 * Keeps a DiscoverActivity's window in full screen: every system UI visibility change is logged,
 * and the same fixed flag set is applied again to the decor view.
 */
package app.misc;

import android.view.View;

import com.galvilio.globalis.discover.DiscoverActivity;

import timber.log.Timber;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    public final DiscoverActivity activity;
    public final View decorView;

    public SystemUiVisibilityListener(DiscoverActivity activity, View decorView) {
        this.activity = activity;
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // The first value logged is 4 when the fullscreen bit is set and 0 otherwise.
        Timber.v("On System UI visibility change: %s, %s", visibility & View.SYSTEM_UI_FLAG_FULLSCREEN, visibility);
        // hide the system bars again in sticky immersive full screen mode
        this.decorView.setSystemUiVisibility(5894);
    }
}
