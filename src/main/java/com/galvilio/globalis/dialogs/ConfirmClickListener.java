package com.galvilio.globalis.dialogs;

import android.view.View;

import t2.b_2;

/**
 * Forwards a click on the confirm button to onConfirmClick.
 */
public final class ConfirmClickListener extends b_2 {
    public final SimpleDialog dialog;

    public ConfirmClickListener(SimpleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(View view) {
        dialog.onConfirmClick();
    }
}
