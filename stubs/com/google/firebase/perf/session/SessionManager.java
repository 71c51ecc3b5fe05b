// Stand-in for Firebase Performance Monitoring (not served here): the Performance Monitoring session; nothing is
// measured or sent, the app only passes the singleton around.
package com.google.firebase.perf.session;

public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }
}
