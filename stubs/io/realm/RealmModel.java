// Stand-in for Realm (native part can't load on a JVM): marks the app's model classes.
package io.realm;

public interface RealmModel {
}
