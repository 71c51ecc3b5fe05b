// Stand-in for the Facebook SDK's AccessToken (the SDK is not loaded here): a Facebook sign-in's
// token and expiry (held by w3.a_2, its minified name), and the current one of this app.
package com.facebook;

import java.util.Date;

import w3.a_2;

public final class AccessToken extends a_2 {

    private static AccessToken current;

    public AccessToken(String token, Date expires) {
        super(token, expires);
    }

    public String getToken() {
        return g;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Kept in memory only; the real SDK also caches and broadcasts it.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
