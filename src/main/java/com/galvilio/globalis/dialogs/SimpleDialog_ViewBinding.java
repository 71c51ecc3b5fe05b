/*
 * Binds SimpleDialog's confirm button, text view and toolbar, and attaches a ConfirmClickListener
 * that calls onConfirmClick.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;

public class SimpleDialog_ViewBinding implements Unbinder {
    public final View confirmButtonView;

    public SimpleDialog_ViewBinding(SimpleDialog simpleDialog, View view) {
        // The confirm view is found once, kept as confirmButtonView, cast into the field and given
        // its listener; findRequiredView and castView throw on a missing id or wrong view type.
        View confirmView = Utils.findRequiredView(view, R.id.confirmButton, "field 'confirmButton' and method 'onConfirmClick'");
        simpleDialog.confirmButton = Utils.castView(confirmView, R.id.confirmButton, "field 'confirmButton'", Button.class);
        confirmButtonView = confirmView;
        confirmView.setOnClickListener(new ConfirmClickListener(simpleDialog));

        simpleDialog.textView = Utils.castView(Utils.findRequiredView(view, com.inmobi.ads.R.id.text, "field 'textView'"), com.inmobi.ads.R.id.text, "field 'textView'", TextView.class);
        simpleDialog.toolbar = Utils.castView(Utils.findRequiredView(view, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
