/*
 * An AppCompatEditText that lets the soft keyboard commit rich content. When an input connection
 * is created, it lists GIF, PNG and JPEG as accepted MIME types on the EditorInfo. It then wraps
 * the connection with InputConnectionCompat, which hands committed content to an f_2 built from
 * this view. An InputContentListener can be stored and read through the getter and setter.
 */
package com.galvilio.globalis.fragments.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import l5.f_2;

public class SmartEditText extends AppCompatEditText {
    /**
     * Starts out null until setInputContentListener is called.
     */
    public InputContentListener inputContentListener;

    public SmartEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputContentListener getInputContentListener() {
        return inputContentListener;
    }

    public void setInputContentListener(InputContentListener inputContentListener) {
        this.inputContentListener = inputContentListener;
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // The connection from super is wrapped rather than replaced, so plain text input keeps
        // going through it.
        final InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        // Accept images and GIFs committed by the keyboard
        EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{"image/gif", "image/png", "image/jpeg"});
        // The MIME types are written into editorInfo before the connection is returned, which is
        // where a keyboard reads them.
        return InputConnectionCompat.createWrapper(inputConnection, editorInfo, new f_2(this, 12));
    }

    public abstract static class InputContentListener {
    }
}
