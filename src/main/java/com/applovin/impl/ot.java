/*
 * A deferred job that, for kind 13, finishes the in-app review request: a successful request
 * launches the review flow on the manager's activity, and in every case a ReviewCompleteListener
 * for the manager handles the outcome.
 */
package com.applovin.impl;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import app.misc.InterstitialAdManager;
import app.misc.ReviewCompleteListener;

/**
 * The app's delayed jobs, by kind: 13 asks for the app review once its flow info has come (a
 * failed request is handled as a failed review flow).
 */
public final class ot implements Runnable {

    private final int kind;
    private final Object first;
    private final Object second;
    private final Object third;

    public ot(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 13:
                InterstitialAdManager manager = (InterstitialAdManager) first;
                // The unchecked cast needs the second argument to be the completed Task that
                // requested ReviewInfo, since getResult reads its outcome.
                Task<ReviewInfo> request = (Task<ReviewInfo>) second;
                if (request.isSuccessful()) {
                    ((ReviewManager) third).launchReviewFlow(manager.activity, request.getResult()).addOnCompleteListener(new ReviewCompleteListener(manager));
                } else {
                    // A failed request skips the flow and goes straight to the listener, which is
                    // handed that same failed Task.
                    new ReviewCompleteListener(manager).onComplete(request);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown job kind " + kind);
        }
    }
}
