// Stand-in for Firebase Performance Monitoring (not served here): the Remote Config values Performance Monitoring reads; nothing is
// measured or sent, the app only passes the singleton around.
package com.google.firebase.perf.config;

public class RemoteConfigManager {

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }
}
