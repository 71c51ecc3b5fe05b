/*
 * Wires SmsRequestDialog to its inflated layout: finds each required view by id, casts it into the
 * dialog's fields and attaches listeners that call back into the dialog. Text edits reach
 * phoneNumberChanged through SmsRequestTextWatcher, and confirm clicks reach confirmButtonClick
 * through SmsRequestClickListener. The edit text and the button are also kept in this object's
 * fields.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.overv.vreemden.R;

public class SmsRequestDialog_ViewBinding implements Unbinder {
    
    public SmsRequestDialog_ViewBinding(SmsRequestDialog target, View source) {
        // findRequiredView fails on an id missing from the layout, and castView fails on a view of
        // another class, so a layout mismatch is caught here, before the dialog uses its fields.
        target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.phoneNumberEdit = Utils.castView(Utils.findRequiredView(source, R.id.phoneNumberEdit, "field 'phoneNumberEdit'"), R.id.phoneNumberEdit, "field 'phoneNumberEdit'", TextInputLayout.class);
        // view is reused: it holds the edit text first and then the confirm button, and each is
        // kept in its final field.
        View view = Utils.findRequiredView(source, R.id.phoneNumberEditText, "field 'phoneNumberEditText' and method 'phoneNumberChanged'");
        target.phoneNumberEditText = Utils.castView(view, R.id.phoneNumberEditText, "field 'phoneNumberEditText'", TextInputEditText.class);
        phoneNumberEditTextView = view;
        SmsRequestTextWatcher watcher = new SmsRequestTextWatcher(target);
        ((TextView) view).addTextChangedListener(watcher);
        view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirmButtonClick'");
        target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'", Button.class);
        confirmButtonView = view;
        confirmButtonView.setOnClickListener(new SmsRequestClickListener(target));
    }
    
    @Override
    public void unbind() {
    }
    
    public final View phoneNumberEditTextView;
    public final View confirmButtonView;
    
}
