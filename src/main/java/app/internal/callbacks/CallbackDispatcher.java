/*
 * Packs eight callback interfaces into one final class. Each instance captures a type code and two
 * objects, and each interface method casts target and payload to the types it expects and then
 * delegates to them. Only accept and h branch on type. Every other method behaves the same
 * whatever the code is. The fields are final and set once, so an instance holds no changing state.
 * If an instance is called through an interface that does not match its captured objects, the cast
 * fails with ClassCastException.
 */
package app.internal.callbacks;

import androidx.appcompat.widget.m1_2;

import com.applovin.impl.vt;
import com.facebook.internal.p_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;

import transport.Event;

import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.hints.k_2;
import io.sentry.j0_2;
import io.sentry.j3_2;
import io.sentry.o2_2;
import io.sentry.p0_2;
import io.sentry.s1_2;
import io.sentry.z1_2;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.Sdk;
import sdk.UserSettings;

// The type selects which of the callbacks this instance stands for; target and payload are its captured values.
public final class CallbackDispatcher
        implements IndexingTrigger.Listener, files.FileWatcher.Callback, sync.Guard.Section, bus.Bus.Listener, Continuation,
                        io.sentry.util.c_2.a_2, z1_2, io.sentry.instrumentation.file.a_2.a_3 {

    /**
     * Read only by accept and h.
     */
    public final int type;
    /**
     * The constructor does not check target or payload, so a wrong runtime class shows up only
     * when a callback method casts it.
     */
    public final Object target;
    public final Object payload;

    public CallbackDispatcher(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void accept(Object value) {
        // Type 5 passes the captured file and the received value, cast to k_2, to the static
        // s1_2.d. Any other type records the envelope as a network error.
        switch (type) {
            case 5:
            {
                final s1_2 plugin = (s1_2) target;
                final File newAnrMarker = (File) payload;
                s1_2.d(plugin, newAnrMarker, (k_2) value);
                break;
            }
            default:
            {
                final io.sentry.transport.b_2.b_3 entry = (io.sentry.transport.b_2.b_3) target;
                final o2_2 envelope = (o2_2) payload;
                // Reaches the enclosing instance through this$0 to get its client report recorder.
                entry.this$0.d
                        .getClientReportRecorder()
                        .c(io.sentry.clientreport.d_2.NETWORK_ERROR, envelope);
                break;
            }
        }
    }

    @Override
    public final void onFileCreated(File file) {
        // Sets master and file on the slave before running onReady, so that hook sees both fields
        // already assigned. A null onReady leaves only the fields updated.
        final replication.Replicator.Slave slave = (replication.Replicator.Slave) target;
        final replication.Master master = (replication.Master) payload;
        slave.master = master;
        slave.file = file;
        Runnable onReady = slave.onReady;
        if (onReady != null) {
            onReady.run();
        }
    }

    @Override
    public final Object call() throws IOException {
        final io.sentry.instrumentation.file.e_2 file = (io.sentry.instrumentation.file.e_2) target;
        final AtomicInteger read = (AtomicInteger) payload;
        // Reads one value and publishes it through the shared AtomicInteger for the caller. The
        // return is 0 when read gives -1 and 1 otherwise. For example, 65 stores 65 and returns 1.
        int value = file.b.read();
        read.set(value);
        return value != -1 ? 1 : 0;
    }

    @Override
    public final Object execute() {
        final scheduling.Uploader call = (scheduling.Uploader) target;
        final Event task = (Event) payload;
        // Returns whatever the uploader's store loads for the captured event, without changing it.
        return call.store.load(task);
    }

    @Override
    public final void forward(bus.Message event) {
        final bus.Bus.Listener first = ((bus.Bus.Listener) target);
        final bus.Bus.Listener second = ((bus.Bus.Listener) payload);
        // Delivers each message to both listeners in order. If the first one throws, the second is
        // not reached.
        first.forward(event);
        second.forward(event);
    }

    @Override
    public final void h(j0_2 scope) {
        // Type 7 hands scope.t a new c_2 built from the integration, the scope and the options.
        // Other types keep the result of scope.s in holder.a.
        switch (type) {
            case 7:
            {
                final ActivityLifecycleIntegration integration =
                        (ActivityLifecycleIntegration) target;
                final p0_2 options = (p0_2) payload;
                scope.t(new io.sentry.android.core.c_2(integration, scope, options));
                break;
            }
            default:
            {
                final io.sentry.util.j_2.a_2 holder = (io.sentry.util.j_2.a_2) target;
                final j3_2 hint = (j3_2) payload;
                holder.a = scope.s(new vt(12, hint, scope));
                break;
            }
        }
    }

    @Override
    public final Object then(Task task) {
        final com.google.firebase.remoteconfig.internal.b_2 configFetchHandler =
                (com.google.firebase.remoteconfig.internal.b_2) target;
        final Date settingsCheckStartTime = (Date) payload;
        int[] table = com.google.firebase.remoteconfig.internal.b_2.k;
        // Returns the same task after updating the metadata, so the caller's chain continues with
        // the original result.
        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.c_2 metadata = configFetchHandler.h;
            // Writes while holding metadata.b, so other code that locks the same object does not
            // interleave with it.
            synchronized (metadata.b) {
                // Records status -1 and, as the last fetch time, the Date captured before the
                // check.
                metadata.a.edit()
                        .putInt("last_fetch_status", -1)
                        .putLong("last_fetch_time_in_millis", settingsCheckStartTime.getTime())
                        .apply();
            }
        } else {
            Exception exception = task.getException();
            // A failed task that carries no exception leaves the metadata untouched.
            if (exception != null) {
                if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                    configFetchHandler.h.g();
                } else {
                    configFetchHandler.h.f();
                }
            }
        }
        return task;
    }

    /**
     * Submits the indexing task on the SDK executor only if settings enable auto-logging and the
     * user-settings flag is on. Errors go to ErrorGuard instead of propagating.
     */
    public final void activateApp() {
        final p_2 settings = (p_2) target;
        final String appId = (String) payload;

        if (guard.ErrorGuard.isDisabled(IndexingManager.class)) return;
        try {
            boolean isOnDeviceProcessingEnabled = false;
            // A null settings object counts as auto-logging disabled.
            boolean isAutoLogAppEventsEnabled = settings != null && settings.g;

            Sdk appEventsLoggerImpl =
                    Sdk.INSTANCE;
            UserSettings userSettings = UserSettings.INSTANCE;
            // If UserSettings is disabled or its initialization throws, on-device processing stays
            // false and nothing is submitted.
            if (!guard.ErrorGuard.isDisabled(UserSettings.class)) {
                try {
                    UserSettings.INSTANCE.initialize();
                    isOnDeviceProcessingEnabled = UserSettings.featureFlag.isEnabled();
                } catch (Throwable th) {
                    guard.ErrorGuard.handle(UserSettings.class, th);
                }
            }

            if (isAutoLogAppEventsEnabled && isOnDeviceProcessingEnabled) {
                IndexingManager manager = IndexingManager.INSTANCE;
                if (!guard.ErrorGuard.isDisabled(manager)) {
                    try {
                        // Submit the task only once.
                        if (!IndexingManager.taskSubmitted) {
                            // The static flag is set before execute runs, so later calls skip
                            // submission even if this execute throws.
                            IndexingManager.taskSubmitted = true;
                            Sdk.getExecutor().execute(new m1_2(appId, 6));
                        }
                    } catch (Throwable th) {
                        guard.ErrorGuard.handle(manager, th);
                    }
                }
            }
        } catch (Throwable th) {
            // Catches anything thrown outside the inner guarded blocks, including from reading
            // settings.g.
            guard.ErrorGuard.handle(IndexingManager.class, th);
        }
    }
}
