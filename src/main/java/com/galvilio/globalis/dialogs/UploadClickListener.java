package com.galvilio.globalis.dialogs;

import android.view.View;

import t2.b_2;

/**
 * Forwards a click on the upload button to onUploadButtonClick.
 */
public final class UploadClickListener extends b_2 {
    public final EditAvatarDialog dialog;

    public UploadClickListener(EditAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(View view) {
        dialog.onUploadButtonClick();
    }
}
