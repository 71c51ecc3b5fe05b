/*
 * Forwards each debounced click on the email dialog's confirm button to
 * EmailRequestDialog.confirmButtonClick, so taps that arrive together are handled only once.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EmailRequestClickListener extends DebouncingOnClickListener {
    
    public final EmailRequestDialog dialog;
    
    public EmailRequestClickListener(EmailRequestDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void doClick(View view) {
        dialog.confirmButtonClick();
    }
}
