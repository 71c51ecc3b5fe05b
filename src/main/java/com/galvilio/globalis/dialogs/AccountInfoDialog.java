/*
 * Builds a one-shot alert from the static UserCredentials values as they stand when the dialog is
 * created; it is not refreshed if they change while it shows.
 */
package com.galvilio.globalis.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.chat.UserCredentials;

import base.BaseDialogFragment;

import nl.overv.vreemden.R;

/**
 * Shows the account on this device: its user identifier, its name and whether it is logged in.
 */
public class AccountInfoDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String name = UserCredentials.profile.name;
        // The format gets three arguments in order: the identifier, the name (anonymous label when
        // null) and the label picked by UserCredentials.enabled.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.account_info_title)
                .setMessage(getString(R.string.account_info_text, UserCredentials.userIdentifier,
                        name != null ? name : getString(R.string.anonymous),
                        getString(UserCredentials.enabled ? R.string.account_logged_in : R.string.account_logged_out)))
                .setPositiveButton(R.string.acknowledge, null)
                .create();
    }
}
