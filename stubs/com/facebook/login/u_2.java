// Stand-in for the Facebook SDK's static login callback (minified com.facebook.login.u): hands a
// sign-in result that no manager's own callback took to the login manager.
package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.d_2;

public final class u_2 implements d_2.a_2 {

    private final v_2 loginManager;

    public u_2(v_2 loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public boolean a(Intent data, int resultCode) {
        return loginManager.onActivityResult(resultCode, data, null);
    }
}
