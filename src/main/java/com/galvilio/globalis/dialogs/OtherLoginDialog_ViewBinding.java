/*
 * Binds OtherLoginDialog's toolbar and SMS button and attaches a debouncing SmsLoginClickListener
 * that calls smsLoginButtonClick.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;

public class OtherLoginDialog_ViewBinding implements Unbinder {
    public final View smsLoginButtonView;

    public OtherLoginDialog_ViewBinding(OtherLoginDialog otherLoginDialog, View view) {
        otherLoginDialog.toolbar = Utils.castView(Utils.findRequiredView(view, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);

        // The SMS view is found once, stored here, cast into the dialog's field and given its
        // listener; a missing id or non-Button view throws at bind time.
        View smsView = Utils.findRequiredView(view, R.id.smsLoginButton, "field 'smsLoginButton' and method 'smsLoginButtonClick'");
        otherLoginDialog.smsLoginButton = Utils.castView(smsView, R.id.smsLoginButton, "field 'smsLoginButton'", Button.class);
        smsLoginButtonView = smsView;
        smsView.setOnClickListener(new SmsLoginClickListener(otherLoginDialog));
    }

    @Override
    public void unbind() {
    }
}
