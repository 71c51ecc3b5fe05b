/*
 * Asks for an e-mail address and checks it against the platform's e-mail pattern. Typing only
 * updates the confirm button's label and clears an error. Confirming sets an error or stores the
 * address and closes. Closing from the toolbar leaves emailAddress untouched.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import base.BaseDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.overv.vreemden.R;

/**
 * Collects an e-mail address. emailAddress is assigned only after a confirm finds the address
 * well-formed; it stays null when the dialog is cancelled.
 */
public class EmailRequestDialog extends BaseDialogFragment {

    public String emailAddress;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.emailAddressEdit)
    TextInputLayout emailAddressEdit;
    @BindView(R.id.emailAddressEditText)
    TextInputEditText emailAddressEditText;
    @BindView(R.id.confirmButton)
    Button confirmButton;

    /**
     * The text is trimmed first; an empty text and a malformed one get different errors, both
     * naming the login method in lower case.
     */
    @OnClick(R.id.confirmButton)
    public void confirmButtonClick() {
        Editable addressEditable = emailAddressEditText.getText();
        String address = addressEditable != null ? addressEditable.toString().trim() : "";
        String method = getString(R.string.profile_login_method_email).toLowerCase();
        if (address.isEmpty()) {
            emailAddressEdit.setError(getString(R.string.login_edit_empty, method));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            emailAddressEdit.setError(getString(R.string.login_edit_incorrect, method));
            return;
        }

        // A shown error is cleared before closing.
        emailAddressEdit.setErrorEnabled(false);

        emailAddress = address;

        // Confirming closes with false as the first argument, the toolbar's back with true.
        dismissInternal(false, false);
    }

    /**
     * Typing never sets an error; an error shown by a confirm stays until a well-formed address is
     * typed.
     */
    @OnTextChanged(R.id.emailAddressEditText)
    public void emailAddressChanged() {
        // A well-formed address is shown in the button text and clears the error.
        Editable addressEditable = emailAddressEditText.getText();
        String address = addressEditable != null ? addressEditable.toString().trim() : "";
        if (Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            emailAddressEdit.setErrorEnabled(false);
            confirmButton.setText(getString(R.string.login_confirm_with, address));
            return;
        }

        confirmButton.setText(R.string.login_confirm);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_email_dialog, container, false);
        // Fills the bound views and hooks up the click and text-changed handlers; they must be
        // bound before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle(getString(R.string.profile_login, getString(R.string.profile_login_method_email)));
        // Leaving by the toolbar closes without assigning emailAddress.
        toolbar.setNavigationOnClickListener(v -> dismissInternal(true, false));

        emailAddressEditText.requestFocus();
    }
}
