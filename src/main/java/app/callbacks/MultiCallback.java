/*
 * Passes callbacks from several listener interfaces to one stored target, casting target to the
 * type each method expects. The int kind picks the branch in accept, apply and j. onError, g, a,
 * onFailure and then ignore kind and use only target. A target of the wrong type for the method
 * that is called fails with ClassCastException only when that call arrives. Both fields are final,
 * so an instance keeps the same target and branch for its whole life.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.applovin.impl.ql;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.galvilio.globalis.activities.MatchActivity;
import com.galvilio.globalis.discover.SearchFragment;

import io.sentry.SentryLevel;

import java.util.Objects;

import java.util.concurrent.Executor;

import app.callbacks3.ResultCallback;
import app.callbacks3.ErrorCallback;
import match.MatchTask;
import user.UserProfile;
import tasks.TaskRunner;

/**
 * Callback shared by several interfaces. {@link #kind} selects the behaviour for interfaces with
 * more than one use, and {@link #target} is the object that behaviour works on.
 */
public final class MultiCallback implements o.a_2, m5.n_2.a_2, o8.b_2, g9.a_2.a_3, Continuation, OnFailureListener,
        ResultCallback, ErrorCallback, io.sentry.util.HintUtils.SentryConsumer, j8.e_2 {
    /**
     * Branch selector: accept tests for 8 against any other value, apply tests for 1 against any
     * other value, and j picks among 0, 1 and any other value.
     */
    public final int kind;
    public final Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onError(Object o, Throwable throwable) {
        MatchActivity activity = (MatchActivity) target;
        // The error is wrapped in a MatchTask built with mode 1 and the activity, and handed to
        // TaskRunner instead of being handled here.
        TaskRunner.execute(new MatchTask(1, activity, throwable));
    }

    @Override
    public void g(g9.b_2 provider) {
        final m8.b_2 releasedBreadcrumbHandler = (m8.b_2) target;

        // The message is logged only when the Crashlytics tag is loggable at DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        m8.a_2 nativeComponent =
                (m8.a_2) provider.get();
        // The object returned by provider.get() is stored in the target's field b through set.
        releasedBreadcrumbHandler.b.set(nativeComponent);
    }

    @Override
    public void a(final o8.a_2 listener) {
        final l8.a_2 deferredUnityFrameworkCallback = (l8.a_2) target;

        // Locking on the target means the instanceof check on b and both registrations see the
        // same b.
        synchronized (deferredUnityFrameworkCallback) {
            // When b is an o8.c_2, the listener is also kept in c, and in every case it is passed
            // to b.a.
            if (deferredUnityFrameworkCallback.b instanceof o8.c_2) {
                deferredUnityFrameworkCallback.c.add(listener);
            }
            deferredUnityFrameworkCallback.b.a(listener);
        }
    }

    @Override
    public void onFailure(Exception e) {
        com.google.firebase.perf.config.RemoteConfigManager.b(
                (com.google.firebase.perf.config.RemoteConfigManager) target, e);
    }

    @Override
    public void accept(Object hint) {
        switch (kind) {
            case 8: {
                // For kind 8, hint must be a UserProfile and the work is posted through
                // runOnUiThread. getActivity returns null for a detached fragment, so
                // requireNonNull throws NullPointerException here rather than later.
                Fragment fragment = (SearchFragment) target;
                UserProfile profile = (UserProfile) hint;
                Activity activity = fragment.getActivity();
                Objects.requireNonNull(activity);
                activity.runOnUiThread(new com.applovin.impl.adview.r_2(23, fragment, profile));
                break;
            }
            default: {
                // For any kind other than 8, target is the transport and hint must be Enqueable,
                // or a ClassCastException is thrown. The hint is marked enqueued before the debug
                // log.
                io.sentry.transport.b_2 transport = (io.sentry.transport.b_2) target;
                io.sentry.hints.Enqueable enqueuedHint = (io.sentry.hints.Enqueable) hint;
                enqueuedHint.markEnqueued();
                transport.d.getLogger().log(SentryLevel.DEBUG, "Envelope enqueued");
                break;
            }
        }
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 1:
                // For kind 1, the input is cast to ql and forwarded with target to the static G.
                return com.applovin.impl.sdk.ad.b_2.G((o.a_2) target,
                        (ql) o);
            default:
                m5.n_2 currentFCMMessagesDBHelper = ((m5.n_2) target);
                Cursor messagesCursor = ((Cursor) o);
                // For any other kind, each cursor row from the current position on gives a count
                // (column 0) and a source (column 1), and k is called with MESSAGE_TOO_OLD. The
                // cursor is not closed here, and the result is always null.
                while (messagesCursor.moveToNext()) {
                    int count = messagesCursor.getInt(0);
                    String source = messagesCursor.getString(1);
                    currentFCMMessagesDBHelper.k(count, i5.c_2.a_2.MESSAGE_TOO_OLD, source);
                }
                return null;
        }
    }

    @Override
    public Object then(final Task task) {
        TaskCompletionSource tcs = (TaskCompletionSource) target;

        // The task's outcome is copied into the completion source. A failed task with a null
        // exception, such as a cancelled one, leaves the source unset.
        if (task.isSuccessful()) {
            tcs.setResult(task.getResult());
        } else if (task.getException() != null) {
            tcs.setException(task.getException());
        }
        return null;
    }

    @Override
    public Object j(final j8.r_2 container) {
        final Object currentTarget;
        switch (kind) {
            // For kind 0, an e9.d_2 is built from container lookups, with the executor obtained by
            // passing target to container.d.
            case 0:
                currentTarget = (j8.q_2) target;

                return new e9.d_2(
                        container.a(Context.class),
                        container.a(y7.e_2.class).f(),
                        container.h(e9.e_2.class),
                        container.b(ba.g_2.class),
                        (Executor) container.d((j8.q_2) currentTarget));
            case 1:
                currentTarget = (j8.q_2) target;
                return FirebasePerfRegistrar.b(
                        (j8.q_2) currentTarget, container);
            default:
                // For any other kind, target itself is returned as the component.
                return target;
        }
    }
}
