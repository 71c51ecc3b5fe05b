package app.di;

import components.Provider;

import firebase.FirebaseApp;

import installations.Installations;

import remoteconfig.RemoteConfigSource;

import transport.TransportFactory;

/**
 * Holds the shared objects that the numbered providers return. Fields are stored as given with no
 * null check, so a null only surfaces in the providers' checkNotNull calls.
 */
public final class AppDependencies {
    public final FirebaseApp firebaseApp;

    public final Installations installations;

    public final Provider<TransportFactory> transportFactory;

    public final Provider<RemoteConfigSource> remoteConfigProvider;

    public AppDependencies(
            FirebaseApp firebaseApp,
            Installations installations,
            Provider<TransportFactory> transportFactory,
            Provider<RemoteConfigSource> remoteConfigProvider) {
        this.firebaseApp = firebaseApp;
        this.installations = installations;
        this.transportFactory = transportFactory;
        this.remoteConfigProvider = remoteConfigProvider;
    }
}
