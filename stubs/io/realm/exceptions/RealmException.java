// Stand-in for Realm (native part can't load on a JVM): a failed Realm operation.
package io.realm.exceptions;

public final class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
