/*
 * Deferred jobs keyed by kind, each casting its two arguments to what that kind needs. Kind 23
 * reads the image behind a URI, Base64-encodes it and sends it in a profile edit request whose
 * callback is an AvatarUploadCallback for the dialog. Kind 24 undoes the upload UI after a
 * failure, 25 removes a renderer from the video chat's corner, and 27 passes a message to the
 * input fragment's host when one is set.
 */
package com.applovin.impl.sdk.nativeAd;

import android.net.Uri;
import android.util.Base64;
import android.view.View;

import app.request.LocalEditProfileRequest;
import chat.ChatMessage;

import com.galvilio.globalis.dialogs.AvatarUploadCallback;
import com.galvilio.globalis.dialogs.EditAvatarDialog;
import com.galvilio.globalis.discover.VideoChatFragment;

import com.galvilio.globalis.misc.chat.ChatMessageInputFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The app's jobs with two arguments, by kind: 23 uploads the cropped avatar image (base64 JPEG),
 * or deletes the avatar when there is none (runs on its own thread); 24 ends a failed avatar upload
 * in its dialog; 25 takes a renderer out of the video chat's corner; 27 hands a picked image
 * message to the input's host.
 */
public final class h_2 implements Runnable {

    private final int kind;
    private final Object first;
    private final Object second;

    public h_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23: {
                EditAvatarDialog dialog = (EditAvatarDialog) first;
                Uri uri = (Uri) second;
                AvatarUploadCallback callback = new AvatarUploadCallback(dialog, uri);
                LocalEditProfileRequest request = new LocalEditProfileRequest();
                // This empty string stays the avatar when the URI is null, so the request then
                // carries no image.
                request.avatar = "";
                if (uri != null) {
                    try (InputStream in = dialog.requireContext().getContentResolver().openInputStream(uri)) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        request.avatar = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                    } catch (Exception e) {
                        // A failed open, read or encode goes to the callback and leaves the case,
                        // so no request is sent with a partial image.
                        callback.onError(e);
                        break;
                    }
                }
                request.callback = callback;
                request.send();
                break;
            }
            case 24: {
                AvatarUploadCallback callback = (AvatarUploadCallback) first;
                // Closes the progress dialog first, then removes the temporary crop file before
                // the error is shown.
                callback.dialog.progressDialog.dismissInternal(true, false);
                callback.dialog.deleteCropFile();
                callback.dialog.showAvatarError(true);
                break;
            }
            case 25:
                VideoChatFragment.removeFromPip((VideoChatFragment) first, (View) second);
                break;
            case 27:
                ChatMessageInputFragment.MessageInputCallbacks callbacks = ((ChatMessageInputFragment) first).callbacks;
                // With no host attached, the message is dropped silently.
                if (callbacks != null) {
                    callbacks.onMessageSubmitted((ChatMessage) second);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown job kind " + kind);
        }
    }
}
