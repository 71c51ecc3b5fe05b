/*
 * Forwards each debounced click on the confirm button to CodeLoginDialog.confirmButtonClick, so
 * taps that arrive together are handled only once.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CodeLoginClickListener extends DebouncingOnClickListener {
    
    public final CodeLoginDialog dialog;
    
    public CodeLoginClickListener(CodeLoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void doClick(View view) {
        dialog.confirmButtonClick();
    }
}
