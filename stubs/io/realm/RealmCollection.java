// Stand-in for Realm (native part can't load on a JVM): a collection of stored objects.
package io.realm;

import java.util.Collection;

/**
 * Only isValid is declared in this stub. Realm's interface also has where(), min(), max(), sum(),
 * average(), isManaged() and deleteAllFromRealm().
 */
public interface RealmCollection<E> extends Collection<E> {
    boolean isValid();
}
