package com.galvilio.globalis.dialogs;

import android.view.View;

import t2.b_2;

/**
 * Forwards a click on the SMS button to smsLoginButtonClick.
 */
public final class SmsLoginClickListener extends b_2 {
    public final OtherLoginDialog dialog;

    public SmsLoginClickListener(OtherLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(View view) {
        dialog.smsLoginButtonClick();
    }
}
