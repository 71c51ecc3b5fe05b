package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import nl.overv.vreemden.R;

import t2.c_2;

public class OtherLoginDialog_ViewBinding implements Unbinder {
    public final View smsLoginButtonView;

    /**
     * Binds the toolbar and the SMS button and routes the button's click to smsLoginButtonClick.
     * The button view is also kept in smsLoginButtonView.
     */
    public OtherLoginDialog_ViewBinding(OtherLoginDialog otherLoginDialog, View view) {
        otherLoginDialog.toolbar = c_2.a(c_2.b(view, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);

        View smsView = c_2.b(view, R.id.smsLoginButton, "field 'smsLoginButton' and method 'smsLoginButtonClick'");
        otherLoginDialog.smsLoginButton = c_2.a(smsView, R.id.smsLoginButton, "field 'smsLoginButton'", Button.class);
        smsLoginButtonView = smsView;
        smsView.setOnClickListener(new SmsLoginClickListener(otherLoginDialog));
    }
}
