// Stand-in for Realm (native part can't load on a JVM): live results of a query. They show the store
// as their thread's handle last saw it, and are re-evaluated when a commit reaches that handle.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<E> data = Collections.emptyList();
    private long version;
    private boolean loaded;

    RealmResults(RealmQuery<E> query, boolean load) {
        this.realm = query.realm;
        this.query = query;
        if (load) {
            reload();
        }
    }

    private void reload() {
        synchronized (Store.LOCK) {
            version = realm.version;
            data = query.evaluate();
            loaded = true;
        }
    }

    private List<E> data() {
        realm.checkIfValid();
        synchronized (Store.LOCK) {
            if (loaded && version != realm.version) {
                reload();
            }
            return data;
        }
    }

    void loadAsync() {
        if (!realm.isClosed()) {
            reload();
            notifyListeners();
        }
    }

    /** A commit reached this thread's handle. */
    void changed() {
        // Listeners run for every commit that reaches this handle, whether or not these results
        // changed. Realm calls them only when the results themselves changed.
        if (loaded) {
            data();
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    @Override
    public E get(int location) {
        return data().get(location);
    }

    @Override
    public int size() {
        return data().size();
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean deleteAllFromRealm() {
        List<E> objects = data();
        synchronized (Store.LOCK) {
            realm.store.checkWrite();
            for (E object : objects) {
                realm.store.remove((RealmObject) object);
            }
            return !objects.isEmpty();
        }
    }

    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        return new RealmResults<>(query.copy().sort(fieldName, sortOrder), true);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkIfValid();
        if (realm.handler == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        synchronized (Store.LOCK) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            realm.listening.add(this);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (Store.LOCK) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                realm.listening.remove(this);
            }
        }
    }
}
