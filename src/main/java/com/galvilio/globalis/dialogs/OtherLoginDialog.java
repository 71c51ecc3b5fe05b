/*
 * Shows a dialog offering one other login option, an SMS button that constructs a LoginLauncher
 * with this fragment. The button's icon and label are set in code right after binding, and the
 * toolbar's title and navigation listener are set once the view exists.
 */
package com.galvilio.globalis.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import login.LoginLauncher;

import nl.overv.vreemden.R;

import base.BaseDialogFragment;

public class OtherLoginDialog extends BaseDialogFragment {
    @BindView(R.id.smsLoginButton)
    Button smsLoginButton;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_login_dialog, container, false);
        ButterKnife.bind(this, view);

        // Must follow ButterKnife.bind, since the button field is null until then; the icon goes
        // on the left with its intrinsic size.
        this.smsLoginButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cellphone_message, 0, 0, 0);
        // The label inserts the SMS method name into the profile_login format string.
        this.smsLoginButton.setText(getString(R.string.profile_login, getString(R.string.profile_login_method_sms)));

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.toolbar.setTitle(R.string.profile_login_other);
        this.toolbar.setNavigationOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.b_2(this, 5));
    }

    @OnClick
    public void smsLoginButtonClick() {
        // The new LoginLauncher is not stored; only its constructor runs, given this fragment and
        // the byte 3.
        new LoginLauncher(this, (byte) 3);
    }
}
