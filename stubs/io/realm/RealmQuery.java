// Stand-in for Realm (native part can't load on a JVM): filters stored objects (or a managed list) by
// field values read reflectively, and sorts them.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {
    final Realm realm;
    private final Class<E> clazz;
    private final RealmList<E> list;
    private final List<Object[]> conditions = new ArrayList<>();
    /** Sort keys, most significant first; a later sort() call goes in front of the earlier ones. */
    private final List<Object[]> sorts = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, RealmList<E> list) {
        this.realm = realm;
        this.clazz = clazz;
        this.list = list;
    }

    RealmQuery<E> copy() {
        RealmQuery<E> copy = new RealmQuery<>(realm, clazz, list);
        copy.conditions.addAll(conditions);
        copy.sorts.addAll(sorts);
        return copy;
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        realm.checkIfValid();
        // When clazz is null, the field name is not checked here, so an unknown name fails only
        // when the query is evaluated (and not at all if nothing is iterated). Realm rejects an
        // unknown field at this call.
        if (clazz != null) {
            Store.field(clazz, fieldName);
        }
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        realm.checkIfValid();
        for (int i = fieldNames.length - 1; i >= 0; i--) {
            if (clazz != null) {
                Store.field(clazz, fieldNames[i]);
            }
            sorts.add(0, new Object[]{fieldNames[i], sortOrders[i]});
        }
        return this;
    }

    public RealmResults<E> findAll() {
        checkQueries();
        return new RealmResults<>(copy(), true);
    }

    /** Results that load on this thread's Looper soon after, then tell their listeners. */
    public RealmResults<E> findAllAsync() {
        realm.checkIfValid();
        if (realm.handler == null) {
            throw new IllegalStateException("Async query cannot be created on current thread. Realm cannot be automatically updated on a thread without a looper.");
        }
        RealmResults<E> results = new RealmResults<>(copy(), false);
        realm.handler.post(results::loadAsync);
        return results;
    }

    public E findFirst() {
        checkQueries();
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        checkQueries();
        return evaluate().size();
    }

    private void checkQueries() {
        realm.checkIfValid();
        realm.checkAllowed(realm.configuration.allowQueriesOnUiThread, "Queries on the UI thread have been disabled. They can be enabled by setting 'RealmConfiguration.Builder.allowQueriesOnUiThread(true)'.");
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        synchronized (Store.LOCK) {
            List<E> out = new ArrayList<>();
            for (Object o : list != null ? list.items : realm.store.table(clazz)) {
                boolean match = true;
                for (Object[] c : conditions) {
                    match &= Store.same(Store.read(Store.field(o.getClass(), (String) c[0]), o), c[1]);
                }
                if (match) {
                    out.add((E) o);
                }
            }
            Comparator<E> order = (a, b) -> 0;
            for (Object[] s : sorts) {
                final String name = (String) s[0];
                final boolean ascending = ((Sort) s[1]).getValue();
                order = order.thenComparing((a, b) -> {
                    int c = Store.compare(Store.read(Store.field(a.getClass(), name), a),
                            Store.read(Store.field(b.getClass(), name), b));
                    return ascending ? c : -c;
                });
            }
            out.sort(order);
            return out;
        }
    }
}
