/*
 * Shows a titled message with one confirm button; title and text come from the "title" and "text"
 * arguments, and callers may set confirmAction. Confirming runs that action, if any, then
 * dismisses the dialog.
 */
package com.galvilio.globalis.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.impl.mediation.debugger.ui.testmode.c_2;

import java.util.Objects;

import nl.overv.vreemden.R;

import base.BaseDialogFragment;

public class SimpleDialog extends BaseDialogFragment {
    @BindView(R.id.confirmButton)
    Button confirmButton;

    @BindView(R.id.text)
    TextView textView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Optional; when null, confirming only dismisses. It is a plain field rather than an argument,
     * so a recreated fragment starts without it.
     */
    public Runnable confirmAction;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing arguments Bundle makes requireNonNull throw; a missing key only gives a null
        // title or text.
        this.toolbar.setTitle(Objects.requireNonNull(getArguments()).getString("title"));
        this.toolbar.setNavigationOnClickListener(new c_2(this, 5));
        this.textView.setText(Objects.requireNonNull(getArguments()).getString("text"));
    }

    @OnClick
    public void onConfirmClick() {
        if (confirmAction != null) {
            confirmAction.run();
        }

        // Dismissal comes after the action, so the action runs while the dialog is still attached.
        dismissInternal(false, false);
    }
}
