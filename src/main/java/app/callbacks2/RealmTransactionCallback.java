/*
 * Callback for both outcomes of a Realm async transaction that closes the Realm it holds either
 * way; failure first logs the error as a Timber warning. Each mode takes these same paths.
 */
package app.callbacks2;

import io.realm.Realm;

import timber.log.Timber;

public final class RealmTransactionCallback
    implements Realm.Transaction.OnSuccess, Realm.Transaction.OnError {

  public final Realm realm;
  public final int mode;

  public RealmTransactionCallback(Realm realm, int mode) {
    this.realm = realm;
    this.mode = mode;
  }

  @Override public final void onError(Throwable error) {
    switch (mode) {
      case 1:
        Timber.w(error);
        realm.close();
        break;
      default:
        Timber.w(error);
        realm.close();
    }
  }

  @Override public final void onSuccess() {
    switch (mode) {
      case 0:
        realm.close();
        break;
      default:
        realm.close();
    }
  }
}
