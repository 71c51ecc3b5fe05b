// Stand-in for Realm (native part can't load on a JVM): the in-memory objects of one RealmConfiguration
// name, shared by its Realm instances (one per thread), with write exclusion and rollback.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class Store {
    /** Guards every store, instance map and managed list; never held while waiting for a write lock. */
    static final Object LOCK = new Object();
    static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    final Map<Thread, Realm> instances = new HashMap<>();
    final ReentrantLock writeLock = new ReentrantLock();
    private final Set<RealmList<?>> lists = Collections.newSetFromMap(new IdentityHashMap<>());
    long version;
    boolean deleted;
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<Object, Object[]> savedValues;

    List<RealmObject> table(Class<?> type) {
        return tables.computeIfAbsent(type, k -> new ArrayList<>());
    }

    void checkWrite() {
        Realm realm = instances.get(Thread.currentThread());
        if (realm == null || !realm.inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** A local write: the writing thread's results see it on their next access. */
    void touch() {
        version++;
        Realm realm = instances.get(Thread.currentThread());
        if (realm != null) {
            realm.version = version;
        }
    }

    RealmObject add(RealmObject object) {
        object.realmStore = this;
        object.realmRemoved = false;
        table(object.getClass()).add(object);
        for (Field f : fields(object.getClass())) {
            if (f.getType() == RealmList.class) {
                RealmList<?> list = (RealmList<?>) read(f, object);
                if (list == null) {
                    write(f, object, list = new RealmList<>());
                }
                list.store = this;
                lists.add(list);
            }
        }
        touch();
        return object;
    }

    void remove(RealmObject object) {
        table(object.getClass()).removeIf(o -> o == object);
        for (RealmList<?> list : lists) {
            list.items.removeIf(o -> o == object);
        }
        object.realmRemoved = true;
        touch();
    }

    RealmObject find(Class<?> type, Field key, Object value) {
        for (RealmObject o : table(type)) {
            if (same(read(key, o), value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Returns the stored counterpart of the object: itself when already stored here, else a stored
     * copy (or, with update, the stored object of the same primary key overwritten), children too.
     */
    RealmObject manage(RealmModel model, boolean update, Map<Object, RealmObject> seen) {
        RealmObject object = (RealmObject) model;
        if (object.realmStore == this && !object.realmRemoved) {
            return object;
        }
        if (seen.containsKey(object)) {
            return seen.get(object);
        }
        Class<?> type = object.getClass();
        Field key = primaryKey(type);
        RealmObject target = key == null ? null : find(type, key, read(key, object));
        if (target != null && !update) {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + read(key, object) + " .");
        }
        if (target == null) {
            target = add(newInstance(type));
        }
        seen.put(object, target);
        for (Field f : fields(type)) {
            Object value = read(f, object);
            if (f.getType() == RealmList.class) {
                List<Object> items = new ArrayList<>();
                for (Object item : value == null ? Collections.emptyList() : (RealmList<?>) value) {
                    items.add(item instanceof RealmModel ? manage((RealmModel) item, update, seen) : item);
                }
                @SuppressWarnings("unchecked")
                RealmList<Object> list = (RealmList<Object>) read(f, target);
                list.items.clear();
                list.items.addAll(items);
            } else {
                write(f, target, value instanceof RealmModel ? manage((RealmModel) value, update, seen) : value);
            }
        }
        touch();
        return target;
    }

    /** Remembers every stored object and its values, so cancelTransaction can put them back. */
    void save() {
        savedTables = new HashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (RealmObject o : entry.getValue()) {
                List<Field> fields = fields(o.getClass());
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    Object value = read(fields.get(i), o);
                    values[i] = value instanceof RealmList
                            ? new Object[]{value, new ArrayList<>(((RealmList<?>) value).items)} : value;
                }
                savedValues.put(o, values);
            }
        }
    }

    void commit() {
        savedTables = null;
        savedValues = null;
        touch();
        for (Realm realm : instances.values()) {
            realm.post(version);
        }
    }

    @SuppressWarnings("unchecked")
    void restore() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject o : table) {
                o.realmRemoved = true;
            }
        }
        tables.clear();
        tables.putAll(savedTables);
        for (Map.Entry<Object, Object[]> entry : savedValues.entrySet()) {
            RealmObject o = (RealmObject) entry.getKey();
            o.realmRemoved = false;
            List<Field> fields = fields(o.getClass());
            for (int i = 0; i < fields.size(); i++) {
                Object value = entry.getValue()[i];
                if (value instanceof Object[]) {
                    RealmList<Object> list = (RealmList<Object>) ((Object[]) value)[0];
                    list.items.clear();
                    list.items.addAll((List<Object>) ((Object[]) value)[1]);
                    value = list;
                }
                write(fields.get(i), o, value);
            }
        }
        savedTables = null;
        savedValues = null;
        touch();
    }

    void deleteAll() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject o : table) {
                o.realmRemoved = true;
            }
        }
        tables.clear();
        deleted = true;
    }

    /** The stored fields of a model class and its superclasses, RealmObject's own excluded. */
    static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> out = new ArrayList<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                            && !f.isAnnotationPresent(Ignore.class)) {
                        f.setAccessible(true);
                        out.add(f);
                    }
                }
            }
            return out;
        });
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + type.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not read field " + f.getName(), e);
        }
    }

    static void write(Field f, Object o, Object value) {
        try {
            Class<?> t = f.getType();
            if (value instanceof Number) {
                Number n = (Number) value;
                value = t == long.class || t == Long.class ? n.longValue() : t == int.class || t == Integer.class
                        ? n.intValue() : t == short.class || t == Short.class ? n.shortValue()
                        : t == byte.class || t == Byte.class ? n.byteValue() : value;
            }
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not write field " + f.getName(), e);
        }
    }

    static RealmObject newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + type.getName(), e);
        }
    }

    /** Equal values, numbers compared by value whatever their boxed type. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return Objects.equals(a, b);
    }

    /** Orders values as Realm does: null before any value, numbers by value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            boolean whole = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
            return whole ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
