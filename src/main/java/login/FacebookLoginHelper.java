/*
 * Connects Facebook's LoginManager to the app's own server log-in for one fragment. The
 * constructor registers a callback on its CallbackManager. A finished sign-in passes its token to
 * handleAccessToken, which registers the device user and then sends a facebook LocalAuthRequest
 * with logIn set. A cancel is only logged, while Facebook errors and failed requests are shown on
 * the main thread.
 */
package login;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;

import app.request.LocalAuthRequest;
import timber.log.Timber;
import user.UserProfile;

/**
 * Facebook log-in for a fragment: a finished Facebook sign-in hands its access token to the server.
 */
public final class FacebookLoginHelper {

    public static final Collection<String> PERMISSIONS = Arrays.asList("public_profile", "email");

    public Fragment fragment;
    /**
     * Facebook's SDK reports sign-in results only through a CallbackManager that receives the
     * host's activity results, so this manager must be given them.
     */
    public CallbackManager callbackManager = CallbackManager.Factory.create();

    public FacebookLoginHelper(Fragment fragment) {
        this.fragment = fragment;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                handleAccessToken(result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                Timber.i("Facebook Login: Cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                // The fragment's context is read when the error is shown. A missing fragment or
                // context gives null, and then showError only logs.
                LoginLauncher.onMainThread(() -> LoginLauncher.showError(fragment != null ? fragment.getContext() : null, error));
            }
        });
    }

    /** Logs in to the server with the token (registering this device's user first when needed). */
    public void handleAccessToken(String accessToken) {
        LocalAuthRequest request = new LocalAuthRequest();
        request.setMethod("facebook");
        request.logIn = true;
        request.accessToken = accessToken;
        // The log-in request is sent only after register succeeds. A failure of either step
        // reaches whenComplete, while success needs no further action here.
        UserProfile.register().thenCompose(registered -> request.send()).whenComplete((result, failure) -> {
            if (failure != null) {
                LoginLauncher.onMainThread(() -> LoginLauncher.showError(fragment != null ? fragment.getContext() : null, failure));
            }
        });
    }
}
