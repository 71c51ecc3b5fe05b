// Stand-in for the Facebook SDK's LoginManager under its minified name (com.facebook.login.v): the
// settings a sign-in request is made from, its logger, and the handling of its result.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Date;
import java.util.Map;

import w3.q_2;

public class v_2 {

    public final n_2 a = n_2.NATIVE_WITH_FALLBACK;
    public final d_2 b = d_2.FRIENDS;
    /** The auth type sent with a request; none is set here. */
    public final String d = null;
    public final y_2 e = y_2.FACEBOOK;
    /** The login manager's own preferences. */
    public final android.content.SharedPreferences c = q_2.a().getSharedPreferences("com.facebook.loginManager", 0);

    public static v_2 a() {
        return LoginManager.getInstance();
    }

    public static final class a_2 {

        /** Whether the permission asks to publish or manage rather than to read. */
        public static boolean a(String permission) {
            return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
        }
    }

    /** Holds the app's login logger. */
    public static final class b_2 {

        public static final b_2 a = new b_2();

        private s_2 logger;

        /** The logger of the app the context belongs to; none without a context. */
        public synchronized s_2 a(Context context) {
            if (context == null) {
                return null;
            }
            if (logger == null) {
                logger = new s_2(context.getApplicationContext(), q_2.b());
            }
            return logger;
        }
    }

    /** Logs the end of a sign-in request: its result code, any error and extras. */
    public static void b(Context context, o_2.e_2.a_2 code, Map<String, String> loggingExtras, Exception exception,
                         boolean wasLoginActivityTried, o_2.d_2 request) {
        s_2 logger = b_2.a.a(context);
        if (logger == null) {
            return;
        }
        Bundle parameters = s_2.a_2.a(request.g);
        parameters.putString("2_result", code.toString());
        if (exception != null) {
            parameters.putString("5_error_message", exception.getMessage());
        }
        if (loggingExtras != null) {
            for (Map.Entry<String, String> extra : loggingExtras.entrySet()) {
                parameters.putString(extra.getKey(), extra.getValue());
            }
        }
        parameters.putBoolean("login_activity_tried", wasLoginActivityTried);
        logger.b.a(parameters, "fb_mobile_login_complete");
    }

    /**
     * Ends a sign-in with FacebookActivity's result, which carries the token as "access_token" and
     * its expiry (epoch ms) as "expires": a token becomes the current one; the callback, if any, is told.
     */
    public boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                callback.onCancel();
            }
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
            // A missing "expires" extra gives an expiry at epoch 0, already past; the real manager
            // reads a LoginClient result instead.
            AccessToken token = new AccessToken(data.getStringExtra("access_token"), new Date(data.getLongExtra("expires", 0)));
            AccessToken.setCurrentAccessToken(token);
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
        } else if (callback != null) {
            callback.onError(new FacebookException("Log in failed"));
        }
        return true;
    }
}
