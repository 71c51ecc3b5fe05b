// Stand-in for Firebase Installations (not served here): the app only passes it around.
package com.google.firebase.installations;

public interface FirebaseInstallationsApi {
}
