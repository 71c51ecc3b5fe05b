// Stand-in for the Facebook SDK's LoginManager (the SDK is not loaded here): the public face of
// v_2 (its minified name), which registers a manager's sign-in callback.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public final class LoginManager extends v_2 {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Any other manager type throws ClassCastException here; the real one throws
     * FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((com.facebook.internal.d_2) callbackManager).a.put(com.facebook.internal.d_2.c_2.Login.a(),
            (data, resultCode) -> onActivityResult(resultCode, data, callback));
    }
}
