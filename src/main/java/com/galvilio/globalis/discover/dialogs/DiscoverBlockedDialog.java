/*
 * Shows a block notice with expiry, reason and identifier text, lets the user copy the identifier,
 * and opens the community guidelines screen. onCreateView inflates the layout and binds the
 * fields, and onViewCreated then fills them from the public fields.
 * DiscoverBlockedDialog_ViewBinding sends taps on the identifier text to copyIdentifierToClipboard
 * and taps on the guidelines button to startCommunityGuidelinesActivity.
 */
package com.galvilio.globalis.discover.dialogs;

import app.toast.StyledToast;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvilio.globalis.activities.DisclaimerActivity;

import java.util.Objects;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import nl.overv.vreemden.R;

import base.BaseDialogFragment;

/**
 * Shows a block notice built from expiration, reason and identifier. These fields must be set
 * before onViewCreated runs. Each null value is shown as a placeholder string.
 */
public class DiscoverBlockedDialog extends BaseDialogFragment {
    
    @BindView(R.id.infoText)
    TextView infoText;
    @BindView(R.id.identifierText)
    TextView identifierText;
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    
    public String reason;
    public String identifier;
    
    public Date expiration;
    
    @OnClick
    public void copyIdentifierToClipboard() {
        // The identifier text can still be tapped when no identifier is set, so this guard skips
        // both the copy and the confirmation toast.
        if(null == identifier) {
            return;
        }
        
        // getContext() returns null once the dialog is detached, so requireNonNull throws here
        // instead of failing later with a less clear error.
        ClipboardManager clipboard = (ClipboardManager) Objects.requireNonNull(getContext()).getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label comes from a string resource, and its text is the raw identifier, not
        // the formatted line shown in identifierText.
        ClipData clip = ClipData.newPlainText(getContext().getString(R.string.block_clipboard_label), identifier);
        Objects.requireNonNull(clipboard).setPrimaryClip(clip);

        // A short info-styled toast confirms the copy. It appears only after setPrimaryClip has
        // returned.
        new StyledToast(Toast.LENGTH_SHORT, R.style.Toast_Info, getContext(), getString(R.string.clipboard_copy)).showToast();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_search_block_dialog, container, false);
        // The binding must run before onViewCreated, which reads toolbar, infoText and
        // identifierText without null checks.
        ButterKnife.bind(this, view);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        toolbar.setTitle(R.string.block_title);
        // The toolbar's navigation icon closes the dialog the same way the guidelines button does.
        toolbar.setNavigationOnClickListener(view1 -> dismissInternal(false, false));
        
        // Set info text
        String expirationString = expiration != null ?
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(expiration) :
                getString(R.string.block_expiration_unknown);
        
        // block_info takes the expiry text first and the reason second. A null reason falls
        // back to the unknown string.
        infoText.setText(String.format(getString(R.string.block_info), expirationString, reason != null ? reason : getString(R.string.unknown)));
        
        // block_identifier takes one format argument, which is the identifier or the unknown
        // placeholder.
        identifierText.setText(getString(R.string.block_identifier, identifier != null ? identifier : getString(R.string.unknown)));
        // Text selection is turned off only when there is no identifier. Otherwise the layout's
        // own selectable setting stays in place.
        if(identifier == null) identifierText.setTextIsSelectable(false);
    }

    
    @OnClick
    public void startCommunityGuidelinesActivity() {
        // The guidelines activity starts first, and the dialog is then dismissed, so it is gone
        // when the user returns.
        startActivity(new Intent(getContext(), DisclaimerActivity.class));

        dismissInternal(false, false);
    }
}
