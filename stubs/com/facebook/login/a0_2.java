// Stand-in for the Facebook SDK's PKCE helper (minified com.facebook.login.a0): the S256 code
// challenge of a code verifier.
package com.facebook.login;

import android.util.Base64;

import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class a0_2 {

    /** The verifier's SHA-256 hash, base64url-encoded without padding. */
    public static String a(String codeVerifier) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new FacebookException("Failed to generate code challenge: " + e.getMessage());
        }
    }
}
