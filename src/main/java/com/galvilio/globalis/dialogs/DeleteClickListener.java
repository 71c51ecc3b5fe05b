/*
 * Routes delete-button clicks to EditAvatarDialog.onDeleteButtonClick, which runs the upload step
 * with a null uri; the debouncing base drops rapid repeat clicks.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DeleteClickListener extends DebouncingOnClickListener {
    public final EditAvatarDialog dialog;

    public DeleteClickListener(EditAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        dialog.onDeleteButtonClick();
    }
}
