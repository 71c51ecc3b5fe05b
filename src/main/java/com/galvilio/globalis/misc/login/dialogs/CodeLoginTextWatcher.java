package com.galvilio.globalis.misc.login.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only afterTextChanged acts: it calls loginCodeChanged once per edit. The other two callbacks are
 * empty.
 */
public final class CodeLoginTextWatcher implements TextWatcher {
    
    public final CodeLoginDialog dialog;
    
    public CodeLoginTextWatcher(CodeLoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void afterTextChanged(Editable p0) {
        dialog.loginCodeChanged();
    }
    
    @Override
    public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }
    
    @Override
    public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }
}
