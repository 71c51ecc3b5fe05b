// Stand-in for Realm (native part can't load on a JVM): one thread's open handle on a store, with its
// write transaction and the delivery of committed changes to live results on its Looper.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

abstract class BaseRealm implements Closeable {
    static volatile Context applicationContext;

    final RealmConfiguration configuration;
    final Store store;
    final Thread thread = Thread.currentThread();
    final Handler handler;
    /** Results with change listeners, told of each commit. */
    final Set<RealmResults<?>> listening = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The store version this thread's results show; moves on local writes and on delivery. */
    long version;
    int refCount;
    boolean closed;
    boolean inTransaction;

    BaseRealm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
        version = store.version;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    void checkAllowed(boolean allowed, String message) {
        if (!allowed && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RealmException(message);
        }
    }

    public boolean isInTransaction() {
        synchronized (Store.LOCK) {
            return !closed && inTransaction;
        }
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in "
                    + configuration.getRealmFileName() + ".");
        }
        store.writeLock.lock();
        synchronized (Store.LOCK) {
            inTransaction = true;
            version = store.version;
            store.save();
        }
    }

    public void commitTransaction() {
        checkIfValid();
        synchronized (Store.LOCK) {
            if (!inTransaction) {
                throw new IllegalStateException("Changes cannot be committed: the Realm is not in a write transaction.");
            }
            inTransaction = false;
            store.commit();
        }
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        checkIfValid();
        synchronized (Store.LOCK) {
            if (!inTransaction) {
                throw new IllegalStateException("Can't cancel a non-existing write transaction");
            }
            inTransaction = false;
            store.restore();
        }
        store.writeLock.unlock();
    }

    /** Each getInstance on this thread is matched by one close; the last one closes the handle. */
    public void close() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        synchronized (Store.LOCK) {
            if (refCount <= 0 || --refCount > 0) {
                return;
            }
            if (inTransaction) {
                inTransaction = false;
                store.restore();
                store.writeLock.unlock();
            }
            closed = true;
            listening.clear();
            store.instances.remove(thread);
        }
    }

    public boolean isClosed() {
        synchronized (Store.LOCK) {
            return closed;
        }
    }

    void post(long committed) {
        if (handler != null) {
            handler.post(() -> deliver(committed));
        }
    }

    /** Runs on this handle's Looper: results catch up with the commit, then their listeners run. */
    private void deliver(long committed) {
        List<RealmResults<?>> targets;
        synchronized (Store.LOCK) {
            if (closed) {
                return;
            }
            version = Math.max(version, committed);
            targets = new ArrayList<>(listening);
        }
        for (RealmResults<?> results : targets) {
            results.changed();
        }
    }
}
