package com.galvilio.globalis.misc.login.dialogs;

import android.view.View;

import bindings.DebouncedClickListener;

/**
 * Sends each doClick on the confirm button to the dialog's confirmButtonClick.
 */
public final class EmailRequestClickListener extends DebouncedClickListener {
    
    public final EmailRequestDialog dialog;
    
    public EmailRequestClickListener(EmailRequestDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void doClick(View p0) {
        dialog.confirmButtonClick();
    }
}
