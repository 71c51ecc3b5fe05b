package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.inmobi.ads.R;

import t2.c_2;

public class ProgressDialog_ViewBinding implements Unbinder {
    public ProgressDialog_ViewBinding(ProgressDialog progressDialog, View view) {
        // The text view ID comes from com.inmobi.ads.R, not the app's own R.
        progressDialog.textView = c_2.a(c_2.b(view, R.id.text, "field 'textView'"), R.id.text, "field 'textView'", TextView.class);
    }
}
