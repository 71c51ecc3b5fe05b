// Stand-in for Firebase components (not served here): a lazily resolved dependency.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
