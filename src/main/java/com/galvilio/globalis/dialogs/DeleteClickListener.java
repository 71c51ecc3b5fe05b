package com.galvilio.globalis.dialogs;

import android.view.View;

import t2.b_2;

/**
 * Forwards a click on the delete button to onDeleteButtonClick.
 */
public final class DeleteClickListener extends b_2 {
    public final EditAvatarDialog dialog;

    public DeleteClickListener(EditAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(View view) {
        dialog.onDeleteButtonClick();
    }
}
