// Stand-in for Firebase Performance Monitoring (not served here): its component registrar; no
// Firebase component runtime exists here, so it registers nothing.
package com.google.firebase.perf;

public class FirebasePerfRegistrar {
}
