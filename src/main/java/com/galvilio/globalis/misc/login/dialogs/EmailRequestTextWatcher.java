/*
 * Forwards every finished text change in the email address field to
 * EmailRequestDialog.emailAddressChanged. The before and during callbacks are left empty, so the
 * dialog sees each edit once, after it has been applied.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

public final class EmailRequestTextWatcher implements TextWatcher {
    
    public final EmailRequestDialog dialog;
    
    public EmailRequestTextWatcher(EmailRequestDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void afterTextChanged(Editable editable) {
        dialog.emailAddressChanged();
    }
    
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }
    
    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
