/*
 * Binds ProgressDialog's text view by id into its textView field; a missing or non-TextView view
 * throws when the dialog binds.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.inmobi.ads.R;

import butterknife.internal.Utils;

public class ProgressDialog_ViewBinding implements Unbinder {
    public ProgressDialog_ViewBinding(ProgressDialog progressDialog, View view) {
        progressDialog.textView = Utils.castView(Utils.findRequiredView(view, R.id.text, "field 'textView'"), R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
