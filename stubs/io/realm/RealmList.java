// Stand-in for Realm (native part can't load on a JVM): a model's list field. Once its owner is stored
// the list is managed: changes need a write transaction and added objects are stored too.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final List<E> items = new ArrayList<>();
    Store store;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        Collections.addAll(items, objects);
    }

    @SuppressWarnings("unchecked")
    private E stored(E object) {
        if (store == null) {
            return object;
        }
        store.checkWrite();
        store.touch();
        return object instanceof RealmModel ? (E) store.manage((RealmModel) object, true, new IdentityHashMap<>()) : object;
    }

    @Override
    public E get(int location) {
        // This stub has no thread or closed check. In Realm, a managed list throws
        // IllegalStateException when read from another thread or after its Realm is closed.
        synchronized (Store.LOCK) {
            return items.get(location);
        }
    }

    @Override
    public int size() {
        synchronized (Store.LOCK) {
            return items.size();
        }
    }

    @Override
    public void add(int location, E object) {
        synchronized (Store.LOCK) {
            items.add(location, stored(object));
            modCount++;
        }
    }

    @Override
    public E remove(int location) {
        synchronized (Store.LOCK) {
            if (store != null) {
                store.checkWrite();
                store.touch();
            }
            modCount++;
            return items.remove(location);
        }
    }

    @Override
    public boolean isValid() {
        return store == null || !store.deleted;
    }


    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(where().sort(fieldName, sortOrder), true);
    }

    /** A query over this list, bound to the calling thread's open handle on the store. */
    private RealmQuery<E> where() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        Realm realm;
        synchronized (Store.LOCK) {
            realm = store.instances.get(Thread.currentThread());
        }
        if (realm == null) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        return new RealmQuery<>(realm, null, this);
    }
}
