/*
 * Realm transaction error callback: logs the failure as a Timber warning, then closes the given
 * Realm, whatever the mode; the Realm cannot be used afterwards.
 */
package app.callbacks2;

import io.realm.Realm;

import timber.log.Timber;

public final class RealmErrorCallback implements Realm.Transaction.OnError {
  public final Realm realm;
  public final int mode;

  public RealmErrorCallback(Realm realm, int mode) {
    this.realm = realm;
    this.mode = mode;
  }

  @Override public final void onError(Throwable error) {
    switch (mode) {
      case 0:
        Timber.w(error);
        realm.close();
        break;
      default:
        Timber.w(error);
        realm.close();
    }
  }
}
