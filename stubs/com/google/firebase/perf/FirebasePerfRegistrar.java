// Stand-in for Firebase Performance Monitoring (not served here): its component registrar; no
// Firebase component runtime exists here, so it registers nothing.
package com.google.firebase.perf;

public class FirebasePerfRegistrar {

    /** The early-start component, on the UI executor the qualifier names; nothing is measured here, so it is that executor. */
    public static Object b(j8.q_2 uiExecutor, j8.r_2 container) {
        return container.d(uiExecutor);
    }
}
