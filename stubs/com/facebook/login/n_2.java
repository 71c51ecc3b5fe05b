// Stand-in for the Facebook SDK's LoginBehavior (minified com.facebook.login.n): how a sign-in is made.
package com.facebook.login;

public enum n_2 {
    NATIVE_WITH_FALLBACK
}
