package androidx.appcompat.widget;

import android.content.Context;

import services.AdProvider;

import app.chat.ChatManager;
import app.misc.InterstitialAdManager;
import app.misc.InterstitialLoadCallback;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import nl.overv.vreemden.R;

/**
 * The app's deferred jobs, by kind.
 */
public final class m1_2 implements Runnable {

    private final Object target;
    private final int kind;

    public m1_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Each kind casts target to its own type: Context for 21, InterstitialAdManager for 24,
        // and ChatManager for 27.
        switch (kind) {
            case 21:
                // Start-up: build the shared ad request off the main thread.
                AdProvider.init((Context) target);
                break;
            case 24:
                // Loads the next interstitial into the manager.
                InterstitialAdManager manager = (InterstitialAdManager) target;
                // init runs first because the load below reads AdProvider.request, which this job
                // does not build itself.
                AdProvider.init(manager.activity);
                // The ad unit id comes from the activity's resources, and the callback is given
                // the manager so the loaded ad can reach it.
                InterstitialAd.load(manager.activity, manager.activity.getString(R.string.admob_interstitial_id), AdProvider.request, new InterstitialLoadCallback(manager));
                break;
            case 27:
                // The call lost its partner and did not come back: the chat ends, a new search
                // follows.
                ((ChatManager) target).stopIfActive(true, false);
                break;
            default:
                throw new IllegalArgumentException("Unknown job kind " + kind);
        }
    }
}
