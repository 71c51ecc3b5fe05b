/*
 * Decides what follows the in-app review flow. If the flow failed and an ad is loaded, the ad is
 * shown and its content callback later runs the pending action; otherwise the showing flag is
 * cleared and the pending action runs at once.
 */
package app.misc;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import timber.log.Timber;

public final class ReviewCompleteListener implements OnCompleteListener {

    public final InterstitialAdManager manager;

    public ReviewCompleteListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Task task) {
        InterstitialAdManager manager = this.manager;
        Timber.i("App review flow completed (successful: %s)", task.isSuccessful());
        if (!task.isSuccessful() && manager.interstitialAd != null) {
            Timber.i("Showing alternative ad");
            manager.interstitialAd.show(manager.activity);
        } else {
            manager.adShowing = false;
            Runnable pendingAction = manager.pendingAction;
            if (pendingAction != null) {
                pendingAction.run();
            }
        }
    }
}
