package com.galvilio.globalis.misc.login.dialogs;

import android.view.View;

import bindings.DebouncedClickListener;

/**
 * Sends each doClick on the confirm button to the dialog's confirmButtonClick.
 */
public final class CodeLoginClickListener extends DebouncedClickListener {
    
    public final CodeLoginDialog dialog;
    
    public CodeLoginClickListener(CodeLoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void doClick(View p0) {
        dialog.confirmButtonClick();
    }
}
