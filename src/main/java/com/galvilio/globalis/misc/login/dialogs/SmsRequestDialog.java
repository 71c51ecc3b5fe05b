/*
 * Dialog that asks for a phone number, checks it with libphonenumber and hands it back in
 * phoneNumber. Numbers typed without a prefix are parsed against the SIM country, or against the
 * network country when the SIM gives an empty one. While the user types, phoneNumberChanged shows
 * the number in national form on the confirm button. On confirm, confirmButtonClick requires a
 * valid number, stores it in international form and dismisses the dialog.
 */
package com.galvilio.globalis.misc.login.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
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
import com.google.i18n.phonenumbers.NumberParseException;

import java.util.Locale;
import java.util.Objects;

import nl.overv.vreemden.R;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import timber.log.Timber;

public class SmsRequestDialog extends BaseDialogFragment {
    
    /**
     * Set only by a successful confirm, in international form with the country prefix; until then
     * it stays null.
     */
    public String phoneNumber;
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.phoneNumberEdit)
    TextInputLayout phoneNumberEdit;
    @BindView(R.id.phoneNumberEditText)
    TextInputEditText phoneNumberEditText;
    @BindView(R.id.confirmButton)
    Button confirmButton;
    
    @OnClick
    public void confirmButtonClick() {
        Editable numberEditable = phoneNumberEditText.getText();
        if (numberEditable == null) {
            phoneNumberEdit.setError(getString(R.string.login_edit_empty, getString(R.string.profile_login_method_sms).toLowerCase()));
            return;
        }
        
        String number = numberEditable.toString().trim();
        if (number.isEmpty()) {
            phoneNumberEdit.setError(getString(R.string.login_edit_empty, getString(R.string.profile_login_method_sms).toLowerCase()));
            return;
        }
        
        // Index 1 selects INTERNATIONAL, since PhoneNumberFormat's values run E164, INTERNATIONAL,
        // NATIONAL, RFC3966. A null result means the entry did not parse or is not a valid number.
        number = formatPhoneNumber(number, 1);
        if (number == null || number.isEmpty()) {
            phoneNumberEdit.setError(getString(R.string.login_edit_incorrect, getString(R.string.profile_login_method_sms).toLowerCase()));
            return;
        }
        
        phoneNumberEdit.setErrorEnabled(false);
        
        phoneNumber = number;
        
        dismissInternal(false, false);
    }
    
    @OnTextChanged(R.id.phoneNumberEditText)
    public void phoneNumberChanged() {
        String number = phoneNumberEditText.getText() != null ? phoneNumberEditText.getText().toString() : null;
        if (number != null && !number.isEmpty()) {
            // Index 2 selects NATIONAL form for the button label. An invalid or unparsable entry
            // falls through, and the button goes back to the plain confirm text.
            number = formatPhoneNumber(number, 2);
            if (number != null && !number.isEmpty()) {
                phoneNumberEdit.setErrorEnabled(false);
                confirmButton.setText(getString(R.string.login_confirm_with, number));
                return;
            }
        }
        
        confirmButton.setText(R.string.login_confirm);
    }
    
    // Returns null when the number cannot be parsed or is not valid
    public final String formatPhoneNumber(String phoneNumber, int format) {
        // Needs the dialog to be attached to an activity; when it is detached, requireNonNull
        // throws.
        Context context = getActivity();
        Objects.requireNonNull(context);
        
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = null;
        if (telephonyManager != null) {
            // An empty SIM country falls back to the network country. Without a TelephonyManager
            // the region stays null, so only numbers written with a leading + and a country code
            // can be parsed.
            countryCode = telephonyManager.getSimCountryIso();
            if (countryCode.isEmpty()) {
                countryCode = telephonyManager.getNetworkCountryIso();
            }
        }
        
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // The region is upper-cased with Locale.US, so locale-specific case rules cannot
            // change the two-letter code.
            Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(phoneNumber, countryCode != null ? countryCode.toUpperCase(Locale.US) : null);
            if (!phoneUtil.isValidNumber(parsedNumber)) {
                return null;
            }
            // The format argument indexes PhoneNumberFormat.values(), so only 0 to 3 are in range;
            // a larger value throws ArrayIndexOutOfBoundsException.
            return phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.values()[format]);
        } catch (NumberParseException e) {
            // Parse failures are logged and returned as null, the same result as a number that
            // parses but is not valid.
            Timber.e(e);
            return null;
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_sms_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        toolbar.setTitle(getString(R.string.profile_login, getString(R.string.profile_login_method_sms)));
        toolbar.setNavigationOnClickListener(v -> dismissInternal(true, false));
        
        phoneNumberEditText.requestFocus();
    }
}
