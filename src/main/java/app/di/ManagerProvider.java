/*
 * Hands out by id either the FirebaseApp held in AppDependencies (id 0) or, for any other id, the
 * SessionManager singleton, which is fetched on each call rather than taken from the module.
 */
package app.di;

import dagger.internal.Preconditions;

import com.google.firebase.perf.session.SessionManager;

import com.google.firebase.FirebaseApp;

import javax.inject.Provider;

public final class ManagerProvider implements Provider {
    public final int id;

    public final AppDependencies module;

    public ManagerProvider(AppDependencies module, int id) {
        this.id = id;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 0: {
                FirebaseApp firebaseApp = module.firebaseApp;
                Preconditions.checkNotNull(firebaseApp);
                return firebaseApp;
            }
            default: {
                SessionManager sessionManager = SessionManager.getInstance();
                // A null singleton makes get throw instead of returning null.
                Preconditions.checkNotNull(sessionManager);
                return sessionManager;
            }
        }
    }
}
