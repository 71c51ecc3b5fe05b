// Stand-in for the Facebook SDK's LoginManager (the SDK is not loaded here): starts the Facebook
// sign-in screen for a result and turns that result into a LoginResult for the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.Date;

public final class LoginManager {

    /** The request code of a sign-in, as the SDK's own. */
    public static final int REQUEST_CODE = 0xface;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** The result carries the token as "access_token" and its expiry (epoch ms) as "expires". */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).callbacks.put(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
                AccessToken token = new AccessToken(data.getStringExtra("access_token"), new Date(data.getLongExtra("expires", 0)));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onError(new FacebookException("Log in failed"));
            }
            return true;
        });
    }

    /** Forgets the current sign-in: the next login starts from the beginning. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManager.Impl) callbackManager).callbacks.remove(REQUEST_CODE);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(fragment.requireContext(), FacebookActivity.class);
        intent.putExtra("permissions", permissions.toArray(new String[0]));
        if (fragment.requireContext().getPackageManager().resolveActivity(intent, 0) == null) {
            throw new FacebookException("Log in attempt failed: FacebookActivity could not be started.");
        }
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
