/*
 * Lets the user set a new profile avatar: an image comes from a gallery pick or from a camera shot
 * saved to a cache file, goes through CropImageActivity into a second cache file, and the cropped
 * uri is handed to a task on the shared executor while a progress dialog shows. onActivityResult
 * chains these steps by request code, so each returning activity starts the next one.
 * cameraPhotoFile and cropDestinationFile carry the temporary files between those callbacks and
 * are deleted and cleared before being replaced. The delete button reuses the same upload step
 * with a null uri.
 */
package com.galvilio.globalis.dialogs;

import app.executor.AppExecutors;

import app.toast.StyledToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.callbacks2.CancelRationaleClickListener;
import app.callbacks2.PermissionOrStoreClickListener;
import app.chat.UserCredentials;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.impl.sdk.nativeAd.h_2;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.galvilio.globalis.activities.CropImageActivity;

import java.util.Objects;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import nl.overv.vreemden.R;

import base.BaseDialogFragment;

import timber.log.Timber;

public class EditAvatarDialog extends BaseDialogFragment {
    @BindView(R.id.cameraButton)
    Button cameraButton;

    @BindView(R.id.deleteButton)
    Button deleteButton;

    @BindView(R.id.initialLayout)
    LinearLayout initialLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.uploadButton)
    Button uploadButton;

    public ProgressDialog progressDialog;
    /**
     * Cache file handed to the camera app as its output; deleteCameraPhoto clears it before each
     * new shot and whenever any crop result arrives.
     */
    public File cameraPhotoFile;
    /**
     * Cache file CropImageActivity writes the cropped image into; startCrop drops the previous one
     * first, so only the latest is tracked.
     */
    public File cropDestinationFile;

    /** Handles the results of cropping (69), picking from the gallery (13) and taking a photo (14). */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 69) {
            Timber.i("Request crop!");

            // Runs for every crop result, success or not, so a camera photo used as crop input
            // never outlives its crop; with no camera file held it returns at once.
            deleteCameraPhoto();

            // Success needs both the Intent and its "resultImageUri" extra; an OK result missing
            // either ends silently, with no upload and no toast.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getParcelableExtra("resultImageUri");
                if (uri != null) {
                    uploadAvatar(uri);
                }
            } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                Exception exception = (Exception) data.getParcelableExtra("error");
                if (exception != null) {
                    Timber.e(exception);
                }

                showAvatarError(false);
            }
        } else if (requestCode == 13) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            if (data == null || getContext() == null) {
                showAvatarError(false);

                return;
            }

            // For a GET_CONTENT result the chosen image's uri is in getData; without it the pick
            // is reported as an error.
            Uri sourceImageUri = data.getData();

            if (sourceImageUri == null) {
                showAvatarError(false);

                return;
            }

            startCrop(sourceImageUri);
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK && cameraPhotoFile != null) {
            startCrop(Uri.fromFile(cameraPhotoFile));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_edit_avatar_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Re-enables the two buttons that the gallery and camera paths disable before launching
        // another activity, so they respond again whenever the fragment starts.
        uploadButton.setClickable(true);
        cameraButton.setClickable(true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setNavigationOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.c_2(this, 4));
        toolbar.setTitle(R.string.profile_avatar);

        Context context = getContext();
        Objects.requireNonNull(context);

        if (!context.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
            cameraButton.setVisibility(View.GONE);
        }

        updateDeleteButton();
    }

    public final void uploadAvatar(Uri croppedImageUri) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.newInstance(getString(R.string.profile_edit_avatar_in_process));
        }

        // The single ProgressDialog, created on the first call and reused, is shown before the
        // task is queued; its text is fixed by that first creation.
        progressDialog.show(getChildFragmentManager());

        ((ExecutorService) AppExecutors.getInstance().executor).execute(new h_2(23, this, croppedImageUri));
    }

    /**
     * true selects the input-error text, false the pick-error text; each call in this class passes
     * false. Throws if the fragment has no context.
     */
    public final void showAvatarError(boolean inputError) {
        Context context = getContext();
        Objects.requireNonNull(context);

        new StyledToast(Toast.LENGTH_LONG, R.style.Toast_Error, context,
                getString(inputError ? R.string.profile_edit_avatar_error_input : R.string.profile_edit_avatar_error_pick)).showToast();
    }

    public final void updateDeleteButton() {
        // Reads the shared UserCredentials.profile directly: a null avatarUrl hides the button and
        // frees its space, any non-null value shows it.
        deleteButton.setVisibility(UserCredentials.profile.avatarUrl != null ? View.VISIBLE : View.GONE);
    }

    /** Opens the crop screen, writing the result into a new temporary cache file. */
    public final void startCrop(Uri sourceImageUri) {
        deleteCropFile();

        try {
            // Locale.US keeps the timestamp in ASCII digits under any device locale;
            // createTempFile adds its own unique part before ".jpg", so two crops within one
            // second still get distinct files.
            String destinationFileNamePrefix = "avacrop_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

            Context context = getContext();
            Objects.requireNonNull(context);

            cropDestinationFile = File.createTempFile(destinationFileNamePrefix, ".jpg", context.getCacheDir());
            cropDestinationFile.deleteOnExit();
        } catch (IOException exception) {
            Timber.w(exception);
            showAvatarError(false);

            return;
        }

        Uri destinationImageUri = Uri.fromFile(cropDestinationFile);

        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.putExtra("sourceImageUri", sourceImageUri);
        intent.putExtra("targetImageUri", destinationImageUri);

        startActivityForResult(intent, 69);
    }

    public final void deleteCropFile() {
        if (cropDestinationFile == null) {
            return;
        }

        try {
            if (cropDestinationFile.delete()) {
                Timber.v("Destination file deleted");
            }
        } catch (Exception exception) {
            Timber.e(exception);
        }

        // Cleared even when delete failed or threw, so the next startCrop always makes a fresh
        // file.
        cropDestinationFile = null;
    }

    public final void deleteCameraPhoto() {
        if (cameraPhotoFile == null) {
            return;
        }

        try {
            if (cameraPhotoFile.delete()) {
                Timber.v("Camera photo file deleted");
            }
        } catch (Exception exception) {
            Timber.e(exception);
        }

        cameraPhotoFile = null;
    }

    @OnClick
    public void cameraButtonClick() {
        Dexter.withActivity(this.getActivity()).withPermission("android.permission.CAMERA").withListener(new BasePermissionListener() {
            @Override
            public final void onPermissionDenied(PermissionDeniedResponse response) {
                // A temporary denial shows nothing; only a permanent one, after which the system
                // prompt no longer appears, explains why the permission is needed.
                if (response.isPermanentlyDenied() && EditAvatarDialog.this.getContext() != null) {
                    new StyledToast(Toast.LENGTH_LONG, R.style.Toast_Info, EditAvatarDialog.this.getContext(), EditAvatarDialog.this.getString(R.string.permission_photo_text)).showToast();
                }
            }

            @Override
            public final void onPermissionGranted(PermissionGrantedResponse response) {
                deleteCameraPhoto();

                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                Context context = EditAvatarDialog.this.getContext();
                Objects.requireNonNull(context);

                // If there is no app to take photo then just return
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    return;
                }

                try {
                    String destinationFileNamePrefix = "avacam_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

                    cameraPhotoFile = File.createTempFile(destinationFileNamePrefix, ".jpg", context.getCacheDir());
                    cameraPhotoFile.deleteOnExit();
                }  catch (IOException exception) {
                    Timber.w(exception);
                    showAvatarError(false);

                    return;
                }

                // Buttons are disabled only once the file exists, so every early return above
                // leaves them usable.
                uploadButton.setClickable(false);
                cameraButton.setClickable(false);

                // The capture intent goes to another app, so it gets a content uri from the
                // FileProvider authority rather than a file uri; getUriForFile throws
                // IllegalArgumentException if the cache directory isn't among that provider's
                // paths.
                Uri cameraPhotoUri = FileProvider.getUriForFile(EditAvatarDialog.this.getContext(), "nl.overv.vreemden.fileprovider", cameraPhotoFile);
                // "output" is the MediaStore extra naming where the camera writes the full image,
                // which is why request 14 reads the file, not the result data.
                intent.putExtra("output", cameraPhotoUri);

                EditAvatarDialog.this.startActivityForResult(intent, 14);
            }

            @Override
            public final void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                if (EditAvatarDialog.this.getContext() == null) {
                    token.cancelPermissionRequest();

                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(EditAvatarDialog.this.getContext());
                builder.setMessage(R.string.permission_photo_text);
                builder.setNegativeButton(R.string.cancel, new CancelRationaleClickListener(token, 1));
                builder.setPositiveButton(R.string.acknowledge, new PermissionOrStoreClickListener(token, 1));
                builder.show();
            }
        }).onSameThread().check();
    }

    @OnClick
    public void onDeleteButtonClick() {
        uploadAvatar(null);
    }

    @OnClick
    public void onUploadButtonClick() {
        uploadButton.setClickable(false);
        cameraButton.setClickable(false);

        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");

        startActivityForResult(intent, 13);
    }
}
