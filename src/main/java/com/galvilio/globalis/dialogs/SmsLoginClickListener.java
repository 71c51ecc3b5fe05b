/*
 * Routes SMS-button clicks to OtherLoginDialog.smsLoginButtonClick; the debouncing base ignores
 * clicks arriving before its posted re-enable runs.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SmsLoginClickListener extends DebouncingOnClickListener {
    public final OtherLoginDialog dialog;

    public SmsLoginClickListener(OtherLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        dialog.smsLoginButtonClick();
    }
}
