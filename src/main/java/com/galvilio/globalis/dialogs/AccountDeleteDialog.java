package com.galvilio.globalis.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.exit.AppExitUtils;

import base.BaseDialogFragment;

import nl.overv.vreemden.R;

/**
 * Asks before deleting the account; on confirmation everything this device holds of it
 * (credentials, settings, matches) is wiped and the app closes.
 */
public class AccountDeleteDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the positive button calls AppExitUtils.exitApp with the hosting activity. Cancel
        // does nothing beyond closing.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.account_delete_title)
                .setMessage(R.string.account_delete_text)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.account_delete, (dialog, which) -> AppExitUtils.exitApp(requireActivity()))
                .create();
    }
}
