/*
 * A one-shot activity with no UI: onCreate reads the source image, cuts its largest centred
 * square, scales it down to at most MAX_SIZE on a side, writes it as JPEG at quality 90 to the
 * target URI and finishes at once. Any failure, such as a stream that cannot be opened or data
 * that is not an image, is logged and returned as a CropError.
 */
package com.galvilio.globalis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Crops the image at "sourceImageUri" to its centre square, at most MAX_SIZE pixels wide, and
 * writes it as JPEG to "targetImageUri". Answers RESULT_OK with "resultImageUri", or
 * RESULT_CANCELED with the "error".
 */
public class CropImageActivity extends Activity {

    public static final int MAX_SIZE = 512;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra("sourceImageUri");
        Uri target = getIntent().getParcelableExtra("targetImageUri");
        Intent result = new Intent();
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = getContentResolver().openOutputStream(target)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            if (image == null) {
                throw new IllegalArgumentException("Not an image: " + source);
            }
            // For an 800x600 image the side is 600 and the crop starts at offset (100, 0).
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            // Only shrinks: a 600 square becomes 512, while a 300 square stays 300.
            int size = Math.min(side, MAX_SIZE);
            Bitmap.createScaledBitmap(square, size, size, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
            result.putExtra("resultImageUri", target);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            Timber.e(e);
            // The cast picks the Parcelable overload; as an Exception, CropError is also
            // Serializable, so without it the putExtra call would be ambiguous.
            result.putExtra("error", (Parcelable) new CropError(String.valueOf(e)));
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }

    /** The failure as the caller reads it: an exception that travels as a Parcelable. */
    public static final class CropError extends Exception implements Parcelable {

        public static final Creator<CropError> CREATOR = new Creator<CropError>() {
            @Override
            public CropError createFromParcel(Parcel in) {
                // Only the message crosses the parcel, so the stack trace and cause are lost on
                // the way back.
                return new CropError(in.readString());
            }

            @Override
            public CropError[] newArray(int size) {
                return new CropError[size];
            }
        };

        public CropError(String message) {
            super(message);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(getMessage());
        }
    }
}
