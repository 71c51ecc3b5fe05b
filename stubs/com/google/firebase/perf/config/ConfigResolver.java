// Stand-in for Firebase Performance Monitoring (not served here): the resolved Performance Monitoring settings; nothing is
// measured or sent, the app only passes the singleton around.
package com.google.firebase.perf.config;

public class ConfigResolver {

    private static final ConfigResolver INSTANCE = new ConfigResolver();

    private ConfigResolver() {
    }

    public static ConfigResolver getInstance() {
        return INSTANCE;
    }
}
