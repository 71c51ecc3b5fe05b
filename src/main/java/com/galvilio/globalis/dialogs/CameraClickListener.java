/*
 * Routes camera-button clicks to EditAvatarDialog.cameraButtonClick; Butterknife's debouncing base
 * ignores clicks arriving before its posted re-enable runs.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CameraClickListener extends DebouncingOnClickListener {
    public final EditAvatarDialog dialog;

    public CameraClickListener(EditAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        dialog.cameraButtonClick();
    }
}
