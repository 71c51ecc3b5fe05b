// Stand-in for the Facebook SDK's LoginTargetApp (minified com.facebook.login.y): the app a sign-in
// is for, by its name (b).
package com.facebook.login;

public enum y_2 {
    FACEBOOK("facebook");

    public final String b;

    y_2(String name) {
        this.b = name;
    }
}
