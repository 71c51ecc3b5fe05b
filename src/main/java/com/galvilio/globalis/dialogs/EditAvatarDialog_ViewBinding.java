/*
 * Binds EditAvatarDialog's toolbar, three buttons and initial layout from its inflated view, and
 * gives each button a debouncing listener that calls the matching dialog method; the raw button
 * views are also kept in this binding's final fields.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;

public class EditAvatarDialog_ViewBinding implements Unbinder {
    public final View cameraButtonView;
    public final View deleteButtonView;
    public final View uploadButtonView;

    public EditAvatarDialog_ViewBinding(EditAvatarDialog editAvatarDialog, View view) {
        editAvatarDialog.toolbar = Utils.castView(Utils.findRequiredView(view, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);

        // findRequiredView throws if the id is absent and castView throws if the view isn't a
        // Button, each naming the quoted field and method in its message.
        View uploadView = Utils.findRequiredView(view, R.id.uploadButton, "field 'uploadButton' and method 'onUploadButtonClick'");
        editAvatarDialog.uploadButton = Utils.castView(uploadView, R.id.uploadButton, "field 'uploadButton'", Button.class);
        uploadButtonView = uploadView;
        // Each button gets its own listener holding this dialog: upload opens the picker, camera
        // starts the permission check, delete runs the null-uri upload.
        uploadView.setOnClickListener(new UploadClickListener(editAvatarDialog));

        View cameraView = Utils.findRequiredView(view, R.id.cameraButton, "field 'cameraButton' and method 'cameraButtonClick'");
        editAvatarDialog.cameraButton = Utils.castView(cameraView, R.id.cameraButton, "field 'cameraButton'", Button.class);
        cameraButtonView = cameraView;
        cameraView.setOnClickListener(new CameraClickListener(editAvatarDialog));

        View deleteView = Utils.findRequiredView(view, R.id.deleteButton, "field 'deleteButton' and method 'onDeleteButtonClick'");
        editAvatarDialog.deleteButton = Utils.castView(deleteView, R.id.deleteButton, "field 'deleteButton'", Button.class);
        deleteButtonView = deleteView;
        deleteView.setOnClickListener(new DeleteClickListener(editAvatarDialog));

        editAvatarDialog.initialLayout = Utils.castView(Utils.findRequiredView(view, R.id.initialLayout, "field 'initialLayout'"), R.id.initialLayout, "field 'initialLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
