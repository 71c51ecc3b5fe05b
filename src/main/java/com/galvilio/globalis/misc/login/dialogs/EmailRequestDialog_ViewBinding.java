/*
 * Wires EmailRequestDialog to its inflated layout: finds each required view by id, casts it into
 * the dialog's fields and attaches listeners that call back into the dialog. Text edits reach
 * emailAddressChanged through EmailRequestTextWatcher, and confirm clicks reach confirmButtonClick
 * through EmailRequestClickListener. The edit text and the button are also kept in this object's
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

public class EmailRequestDialog_ViewBinding implements Unbinder {
    
    public EmailRequestDialog_ViewBinding(EmailRequestDialog target, View source) {
        // An id missing from the layout, or a view of another class, makes findRequiredView or
        // castView fail here during binding, before the dialog can use the field.
        target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.emailAddressEdit = Utils.castView(Utils.findRequiredView(source, R.id.emailAddressEdit, "field 'emailAddressEdit'"), R.id.emailAddressEdit, "field 'emailAddressEdit'", TextInputLayout.class);
        // view is reused: it holds the edit text first and then the confirm button, and each is
        // kept in its final field.
        View view = Utils.findRequiredView(source, R.id.emailAddressEditText, "field 'emailAddressEditText' and method 'emailAddressChanged'");
        target.emailAddressEditText = Utils.castView(view, R.id.emailAddressEditText, "field 'emailAddressEditText'", TextInputEditText.class);
        emailAddressEditTextView = view;
        EmailRequestTextWatcher watcher = new EmailRequestTextWatcher(target);
        ((TextView) view).addTextChangedListener(watcher);
        view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirmButtonClick'");
        target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'", Button.class);
        confirmButtonView = view;
        confirmButtonView.setOnClickListener(new EmailRequestClickListener(target));
    }
    
    @Override
    public void unbind() {
    }
    
    public final View emailAddressEditTextView;
    public final View confirmButtonView;
    
}
