/*
 * Dialog that asks for a six-digit login code and hands it back through public fields. The creator
 * passes loginMethod in the arguments bundle, and that value picks the SMS or email wording.
 * confirmButtonClick checks the entry, stores it in loginCode and dismisses the dialog. An
 * exception placed in loginException before the dialog starts is turned into an error message on
 * the field in onStart. Typing clears that error through loginCodeChanged.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.os.Bundle;
import android.text.Editable;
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
import com.galvilio.globalis.misc.exceptions.InputExpiredException;
import com.galvilio.globalis.misc.exceptions.InvalidInputException;

import java.util.Objects;

import nl.overv.vreemden.R;

public class CodeLoginDialog extends BaseDialogFragment {
    
    /**
     * Read from the arguments bundle in onCreate; the values 1 and 3 select the SMS wording, and
     * any other value selects the email wording.
     */
    public byte loginMethod;
    public String loginCode;
    /**
     * Shown once by onStart and then cleared; set it before the dialog starts to report a failed
     * attempt on the field.
     */
    public Exception loginException;
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loginCodeEdit)
    TextInputLayout loginCodeEdit;
    @BindView(R.id.loginCodeEditText)
    TextInputEditText loginCodeEditText;
    @BindView(R.id.confirmButton)
    Button confirmButton;
    
    @OnClick
    public void confirmButtonClick() {
        Editable loginCodeEditable = loginCodeEditText.getText();
        if (loginCodeEditable == null) {
            loginCodeEdit.setError(getString(R.string.login_code_incorrect));
            return;
        }
        
        String code = loginCodeEditable.toString().trim();
        // Only exactly six ASCII digits pass after trimming: " 123456 " is accepted, while "12345"
        // or "12a456" gets the incorrect-code error and the dialog stays open.
        if (code.isEmpty() || !code.matches("^[0-9]{6}$")) {
            loginCodeEdit.setError(getString(R.string.login_code_incorrect));
            return;
        }
        
        loginCodeEdit.setErrorEnabled(false);
        
        // Stored before dismissing, so loginCode already holds the checked value when
        // dismissInternal runs.
        loginCode = code;
        
        dismissInternal(false, false);
    }
    
    @OnTextChanged(R.id.loginCodeEditText)
    public void loginCodeChanged() {
        loginCodeEdit.setErrorEnabled(false);
    }
    
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        // The bundle carrying loginMethod is required; a dialog created without arguments throws
        // here.
        Objects.requireNonNull(args);
        
        loginMethod = args.getByte("loginMethod");
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_code_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        
        if (loginException != null) {
            // Copied and cleared first, so the same error is not shown again on a later onStart.
            Exception loginException = this.loginException;
            this.loginException = null;
            
            String errorText;
            if (loginException instanceof InvalidInputException) {
                errorText = getString(R.string.login_code_incorrect);
            } else if (loginException instanceof InputExpiredException) {
                errorText = getString(R.string.login_code_expired);
            } else {
                errorText = getString(R.string.error_unknown);
            }
            loginCodeEdit.setError(errorText);
        }
    }
    
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // True if loginMethod is for SMS, false if for email
        boolean sms = loginMethod == 1 || loginMethod == 3;
        
        toolbar.setTitle(getString(R.string.profile_login, getString(sms ? R.string.profile_login_method_sms : R.string.profile_login_method_email)));
        // Navigation closes the dialog through dismissInternal with both flags true, unlike the
        // confirm path, which passes both as false.
        toolbar.setNavigationOnClickListener(v -> dismissInternal(true, true));
        
        loginCodeEdit.setHelperText(getString(R.string.login_code_helper, getString(sms ? R.string.profile_login_method_sms : R.string.profile_login_method_email)));
        loginCodeEditText.requestFocus();
    }
}
