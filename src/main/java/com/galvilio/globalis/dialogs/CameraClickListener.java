package com.galvilio.globalis.dialogs;

import android.view.View;

import t2.b_2;

/**
 * Forwards a click on the camera button to cameraButtonClick.
 */
public final class CameraClickListener extends b_2 {
    public final EditAvatarDialog dialog;

    public CameraClickListener(EditAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(View view) {
        dialog.cameraButtonClick();
    }
}
