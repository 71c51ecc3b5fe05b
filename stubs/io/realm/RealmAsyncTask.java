// Stand-in for Realm (native part can't load on a JVM): a pending executeTransactionAsync.
package io.realm;

/**
 * This interface is empty in this stub. Realm's declares cancel() and isCancelled().
 */
public interface RealmAsyncTask {
}
