/*
 * Runs one of two UI jobs on a PremiumActivity, chosen by the kind fixed at construction. The
 * target is cast for each kind, so a target of the wrong type throws ClassCastException. An
 * unknown kind throws IllegalArgumentException when the job runs.
 */
package androidx.activity;

import com.galvilio.globalis.activities.PremiumActivity;

import app.toast.StyledToast;

import nl.overv.vreemden.R;

/**
 * The app's UI jobs, by kind: 28 refreshes the premium screen; 29 tells that billing could not be
 * set up.
 */
public final class b_2 implements Runnable {

    private final Object target;
    private final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 28:
                PremiumActivity.refreshUi((PremiumActivity) target);
                break;
            case 29:
                PremiumActivity activity = (PremiumActivity) target;
                // The activity serves both as the toast's context and as the source of the error
                // text.
                new StyledToast(1, R.style.Toast_Error, activity, activity.getString(R.string.premium_billing_error)).showToast();
                break;
            default:
                throw new IllegalArgumentException("Unknown job kind " + kind);
        }
    }
}
