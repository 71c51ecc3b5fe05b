// Stand-in for Realm (native part can't load on a JVM): told of committed changes on its Looper.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
