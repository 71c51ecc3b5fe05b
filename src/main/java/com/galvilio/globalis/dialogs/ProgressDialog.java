/*
 * Shows a dialog with one line of text taken from its arguments. newInstance stores that text in
 * the arguments Bundle, which is kept when the fragment is recreated, and onViewCreated reads it
 * back after binding.
 */
package com.galvilio.globalis.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import nl.overv.vreemden.R;

import base.BaseDialogFragment;

public class ProgressDialog extends BaseDialogFragment {
    @BindView(R.id.text)
    TextView textView;

    public static ProgressDialog newInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);

        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setArguments(bundle);

        return progressDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requireNonNull throws if the fragment was built without arguments; a Bundle lacking
        // "text" yields null, which shows an empty label.
        this.textView.setText(Objects.requireNonNull(this.getArguments()).getString("text"));
    }
}
