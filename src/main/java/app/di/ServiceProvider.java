/*
 * Returns a Firebase Performance configuration singleton chosen by id: ConfigResolver for id 0 and
 * RemoteConfigManager for any other id. Neither branch reads the stored module, and each call
 * fetches the instance again through getInstance.
 */
package app.di;

import dagger.internal.Preconditions;

import com.google.firebase.perf.config.RemoteConfigManager;

import com.google.firebase.perf.config.ConfigResolver;

import javax.inject.Provider;

public final class ServiceProvider implements Provider {
    public final int id;

    public final AppDependencies module;

    public ServiceProvider(AppDependencies module, int id) {
        this.id = id;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 0: {
                ConfigResolver configResolver = ConfigResolver.getInstance();
                // checkNotNull throws if getInstance yields null.
                Preconditions.checkNotNull(configResolver);
                return configResolver;
            }
            default: {
                RemoteConfigManager configManager = RemoteConfigManager.getInstance();
                Preconditions.checkNotNull(configManager);
                return configManager;
            }
        }
    }
}
