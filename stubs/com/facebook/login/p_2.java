// Stand-in for the Facebook SDK's LoginConfiguration (minified com.facebook.login.p): a sign-in's
// permissions (a), a fresh nonce (b) and a fresh PKCE code verifier (c).
package com.facebook.login;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

public final class p_2 {

    public final List<String> a;
    public final String b;
    public final String c;

    public p_2(List<String> permissions) {
        this.a = permissions;
        this.b = UUID.randomUUID().toString();
        byte[] verifier = new byte[32];
        new SecureRandom().nextBytes(verifier);
        // 32 bytes give 43 characters every time; the real verifier varies in length.
        this.c = Base64.encodeToString(verifier, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
