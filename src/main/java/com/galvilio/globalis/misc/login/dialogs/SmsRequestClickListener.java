/*
 * Forwards each debounced click on the SMS dialog's confirm button to
 * SmsRequestDialog.confirmButtonClick, so taps that arrive together are handled only once.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SmsRequestClickListener extends DebouncingOnClickListener {
    
    public final SmsRequestDialog dialog;
    
    public SmsRequestClickListener(SmsRequestDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void doClick(View view) {
        dialog.confirmButtonClick();
    }
}
