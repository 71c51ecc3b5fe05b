/*
 * Receives the outcome of an action request on behalf of EditAvatarDialog and, for either outcome,
 * passes AppExitUtils.postToMainThread an object built from this callback plus the stored uri on
 * success or the exception on failure.
 */
package com.galvilio.globalis.dialogs;

import android.net.Uri;

import app.exit.AppExitUtils;
import app.request.ActionRequest;

import com.applovin.impl.adview.r_2;
import com.applovin.impl.sdk.nativeAd.h_2;

/** Listener for avatar upload completion. */
public final class AvatarUploadCallback extends ActionRequest.ActionCallback {
    public final EditAvatarDialog dialog;
    public final Uri uri;

    public AvatarUploadCallback(EditAvatarDialog dialog, Uri uri) {
        this.dialog = dialog;
        this.uri = uri;
    }

    @Override
    public final void onSuccess() {
        AppExitUtils.postToMainThread(new r_2(22, this, uri));
    }

    @Override
    public final void onError(Exception exception) {
        AppExitUtils.postToMainThread(new h_2(24, this, exception));
    }
}
