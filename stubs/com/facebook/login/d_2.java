// Stand-in for the Facebook SDK's DefaultAudience (minified com.facebook.login.d): who sees what the app posts.
package com.facebook.login;

public enum d_2 {
    FRIENDS
}
