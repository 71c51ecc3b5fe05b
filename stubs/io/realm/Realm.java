// Stand-in for Realm (native part can't load on a JVM): opens per-thread handles on in-memory stores
// (one per RealmConfiguration name) and does the reads and writes the app asks for.
package io.realm;

import android.content.Context;
import android.os.Handler;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps one handle per thread for each configuration name in Store.STORES, counted up by
 * getInstance and down by close, and runs every read and write on that handle's in-memory store
 * under Store.LOCK.
 */
public class Realm extends BaseRealm {
    private static final ExecutorService WRITE_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RealmAsyncWrite");
        thread.setDaemon(true);
        return thread;
    });
    private static RealmConfiguration defaultConfiguration;

    Realm(RealmConfiguration configuration, Store store) {
        super(configuration, store);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (Store.LOCK) {
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (Store.LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static RealmConfiguration getDefaultConfiguration() {
        synchronized (Store.LOCK) {
            return defaultConfiguration;
        }
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException(applicationContext == null ? "Call `Realm.init(Context)` before calling this method."
                    : "Set default configuration by using `Realm.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return getInstance(configuration);
    }

    /** The thread's open handle on the configuration's store, or a new one; each call needs a close. */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (Store.LOCK) {
            Store store = Store.STORES.computeIfAbsent(configuration.getRealmFileName(), name -> new Store());
            Realm realm = store.instances.get(Thread.currentThread());
            if (realm == null) {
                realm = new Realm(configuration, store);
                store.instances.put(Thread.currentThread(), realm);
            }
            realm.refCount++;
            return realm;
        }
    }

    /** Empties the store; not allowed while any thread still has it open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (Store.LOCK) {
            Store store = Store.STORES.get(configuration.getRealmFileName());
            if (store != null) {
                if (!store.instances.isEmpty()) {
                    throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: "
                            + configuration.getRealmFileName());
                }
                store.deleteAll();
                // Unlike Realm, which deletes the file and its companion files and returns false
                // when one cannot be deleted, this empties the in-memory store, drops it from the
                // map and always returns true.
                Store.STORES.remove(configuration.getRealmFileName());
            }
            return true;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        synchronized (Store.LOCK) {
            store.checkWrite();
            if (Store.primaryKey(clazz) != null) {
                throw new RealmException(String.format(Locale.US,
                        "'%s' has a primary key, use 'createObject(Class<E>, Object)' instead.", clazz.getSimpleName()));
            }
            return clazz.cast(store.add(Store.newInstance(clazz)));
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        synchronized (Store.LOCK) {
            store.checkWrite();
            Field key = Store.primaryKey(clazz);
            if (key == null) {
                throw new RealmException(String.format(Locale.US, "'%s' does not have a primary key defined", clazz.getSimpleName()));
            }
            if (store.find(clazz, key, primaryKeyValue) != null) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKeyValue + " .");
            }
            RealmObject object = Store.newInstance(clazz);
            Store.write(key, object, primaryKeyValue);
            return clazz.cast(store.add(object));
        }
    }

    /** Stores a copy of an unmanaged object (and of the objects it links) and returns that copy. */
    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    /** Like copyToRealm, but an object whose primary key is stored overwrites the stored one. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object != null && Store.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, true);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (Store.LOCK) {
            store.checkWrite();
            return (E) store.manage(object, update, new IdentityHashMap<>());
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        synchronized (Store.LOCK) {
            store.checkWrite();
            for (RealmObject object : new ArrayList<>(store.table(clazz))) {
                store.remove(object);
            }
        }
    }

    /** Runs the transaction in a write transaction on this thread; a throw rolls it back. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkIfValid();
        checkAllowed(configuration.allowWritesOnUiThread, "Running transactions on the UI thread has been disabled. It can be enabled by setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
        beginTransaction();
        try {
            transaction.execute(this);
            if (isInTransaction()) {
                commitTransaction();
            }
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Runs the transaction on a background thread with its own handle, then posts onSuccess (or
     * onError with the throw, after rolling back) on this thread's Looper.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
            final Transaction.OnError onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        if (handler == null && (onSuccess != null || onError != null)) {
            throw new IllegalStateException("Your Realm is opened from a thread without a Looper. Async transaction with callback is not possible.");
        }
        final RealmConfiguration config = configuration;
        final Handler callbacks = handler;
        // The executor has a single daemon thread, so async transactions here run strictly one
        // after another, each on its own background handle that is closed before any callback is
        // posted.
        WRITE_EXECUTOR.submit(() -> {
            Realm background = getInstance(config);
            Throwable error = null;
            try {
                background.beginTransaction();
                transaction.execute(background);
                background.commitTransaction();
            } catch (Throwable e) {
                error = e;
                if (background.isInTransaction()) {
                    background.cancelTransaction();
                }
            } finally {
                background.close();
            }
            final Throwable failure = error;
            if (failure == null) {
                if (onSuccess != null) {
                    callbacks.post(onSuccess::onSuccess);
                }
            } else if (onError != null) {
                callbacks.post(() -> onError.onError(failure));
            } else if (callbacks != null) {
                callbacks.post(() -> {
                    throw new RealmException("Async transaction failed", failure);
                });
            }
        });
        // The returned task has no methods in this stub, unlike Realm's RealmAsyncTask, whose
        // cancel() can stop a pending write; here nothing submitted can be cancelled.
        return new RealmAsyncTask() {
        };
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
