// Stand-in for Realm (native part can't load on a JVM): base of the app's model classes. An object
// is managed once it is stored; the stored instance itself is what queries return.
package io.realm;

public abstract class RealmObject implements RealmModel {
    Store realmStore;
    boolean realmRemoved;

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        synchronized (Store.LOCK) {
            if (realmRemoved) {
                throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
            }
            realmStore.checkWrite();
            realmStore.remove(this);
        }
    }

    public final boolean isValid() {
        synchronized (Store.LOCK) {
            return realmStore == null || !realmRemoved;
        }
    }

    public boolean isManaged() {
        return realmStore != null;
    }
}
