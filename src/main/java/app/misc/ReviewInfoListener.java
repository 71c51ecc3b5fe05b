/*
 * Handles the answer to the review info request: it logs whether the request succeeded and, two
 * seconds later on the manager's main-thread handler, runs a task built from the manager, the task
 * and the review manager.
 */
package app.misc;

import com.google.android.play.core.review.ReviewManager;

import com.applovin.impl.ot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import timber.log.Timber;

public final class ReviewInfoListener implements OnCompleteListener {
    public final InterstitialAdManager manager;
    public final ReviewManager callback;

    public ReviewInfoListener(InterstitialAdManager manager, ReviewManager callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task task) {
        InterstitialAdManager manager = this.manager;
        Timber.v("Received app review flow info (successful: %s)", task.isSuccessful());
        manager.handler.postDelayed(new ot(13, manager, task, this.callback), 2000);
    }
}
