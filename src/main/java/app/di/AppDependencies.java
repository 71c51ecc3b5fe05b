/*
 * Holds the Firebase app, installations API and two Firebase providers as final fields that
 * DataProvider and ManagerProvider read and hand out by id.
 */
package app.di;

import com.google.firebase.inject.Provider;

import com.google.firebase.FirebaseApp;

import com.google.firebase.installations.FirebaseInstallationsApi;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

import com.google.android.datatransport.TransportFactory;

public final class AppDependencies {
    public final FirebaseApp firebaseApp;

    public final FirebaseInstallationsApi installations;

    /**
     * Both provider fields are Firebase's own Provider type and are passed on as providers rather
     * than resolved here.
     */
    public final Provider<TransportFactory> transportFactory;

    public final Provider<RemoteConfigComponent> remoteConfigProvider;

    public AppDependencies(
            FirebaseApp firebaseApp,
            FirebaseInstallationsApi installations,
            Provider<TransportFactory> transportFactory,
            Provider<RemoteConfigComponent> remoteConfigProvider) {
        this.firebaseApp = firebaseApp;
        this.installations = installations;
        this.transportFactory = transportFactory;
        this.remoteConfigProvider = remoteConfigProvider;
    }
}
