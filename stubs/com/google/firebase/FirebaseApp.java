// Stand-in for Firebase (not served here): the default app that Firebase services belong to.
package com.google.firebase;

public class FirebaseApp {
}
