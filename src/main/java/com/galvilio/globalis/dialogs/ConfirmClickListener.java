/*
 * Routes confirm-button clicks to SimpleDialog.onConfirmClick; the debouncing base ignores clicks
 * arriving before its posted re-enable runs.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ConfirmClickListener extends DebouncingOnClickListener {
    public final SimpleDialog dialog;

    public ConfirmClickListener(SimpleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        dialog.onConfirmClick();
    }
}
