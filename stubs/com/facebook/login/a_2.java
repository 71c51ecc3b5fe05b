// Stand-in for the Facebook SDK's CodeChallengeMethod (minified com.facebook.login.a): how a PKCE
// code challenge is made from its verifier.
package com.facebook.login;

public enum a_2 {
    S256,
    PLAIN
}
