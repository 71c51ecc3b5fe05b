/*
 * Forwards every finished text change in the phone number field to
 * SmsRequestDialog.phoneNumberChanged, which reformats the confirm button label. The before and
 * during callbacks are left empty.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

public final class SmsRequestTextWatcher implements TextWatcher {
    
    public final SmsRequestDialog dialog;
    
    public SmsRequestTextWatcher(SmsRequestDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void afterTextChanged(Editable editable) {
        dialog.phoneNumberChanged();
    }
    
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }
    
    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
