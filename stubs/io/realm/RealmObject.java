// Stand-in for Realm (native part can't load on a JVM): base of the app's model classes. An object
// is managed once it is stored; the stored instance itself is what queries return.
package io.realm;

public abstract class RealmObject implements RealmModel {
    Store realmStore;
    boolean realmRemoved;
}
