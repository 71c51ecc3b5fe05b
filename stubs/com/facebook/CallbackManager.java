// Stand-in for the Facebook SDK's CallbackManager (the SDK is not loaded here): where a sign-in's
// result callbacks are registered, made by the Factory as a com.facebook.internal.d_2.
package com.facebook;

public interface CallbackManager {

    final class Factory {
        public static CallbackManager create() {
            return new com.facebook.internal.d_2();
        }
    }
}
