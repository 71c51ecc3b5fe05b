/*
 * Returns one of two AppDependencies values chosen by the id fixed at construction: id 0 gives the
 * installations API, and any other id gives the remote config provider object itself, not a
 * resolved component.
 */
package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.google.firebase.installations.FirebaseInstallationsApi;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class DataProvider implements Provider {
    public final int id;

    public final AppDependencies module;

    public DataProvider(AppDependencies module, int id) {
        this.id = id;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 0: {
                FirebaseInstallationsApi installations = module.installations;
                // Dagger's checkNotNull throws NullPointerException when the field is null, so get
                // never returns null.
                Preconditions.checkNotNull(installations);
                return installations;
            }
            default: {
                com.google.firebase.inject.Provider<RemoteConfigComponent> remoteConfigProvider = module.remoteConfigProvider;
                Preconditions.checkNotNull(remoteConfigProvider);
                return remoteConfigProvider;
            }
        }
    }
}
