// Stand-in for Firebase (not served here): the base of Firebase's checked exceptions.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
