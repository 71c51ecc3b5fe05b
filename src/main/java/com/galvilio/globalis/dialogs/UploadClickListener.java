/*
 * Routes upload-button clicks to EditAvatarDialog.onUploadButtonClick, which opens the image
 * picker; the debouncing base drops rapid repeat clicks.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class UploadClickListener extends DebouncingOnClickListener {
    public final EditAvatarDialog dialog;

    public UploadClickListener(EditAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        dialog.onUploadButtonClick();
    }
}
