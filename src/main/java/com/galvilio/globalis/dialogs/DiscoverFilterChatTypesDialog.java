/*
 * The caller fills selected before showing the dialog; the two switches start from it, and every
 * toggle rebuilds it from both switches.
 */
package com.galvilio.globalis.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;

import base.BaseDialogFragment;

import java.util.ArrayList;

import nl.overv.vreemden.R;

/**
 * Picks the chat types ("video", "text") to search for; the listener reads selected when the
 * dialog closes.
 */
public class DiscoverFilterChatTypesDialog extends BaseDialogFragment {
    public final ArrayList<String> selected = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_filter_chat_types_dialog, container, false);
        ((Toolbar) view.findViewById(R.id.toolbar)).setTitle(R.string.filter_chat_types);
        view.findViewById(R.id.confirmButton).setOnClickListener(v -> dismiss());

        CompoundButton video = view.findViewById(R.id.chatTypeVideoSwitch);
        CompoundButton text = view.findViewById(R.id.chatTypeTextSwitch);
        // The switches are restored before the listener is attached, so restoring them does not
        // rebuild selected halfway, which would drop "text" while only video was set.
        video.setChecked(selected.contains("video"));
        text.setChecked(selected.contains("text"));
        // Rebuilding from both switches keeps the list free of duplicates and in a fixed order,
        // video before text; e.g. turning video off with text on leaves ["text"]. Any other values
        // in selected last only until the first toggle.
        CompoundButton.OnCheckedChangeListener update = (button, checked) -> {
            selected.clear();
            if (video.isChecked()) {
                selected.add("video");
            }
            if (text.isChecked()) {
                selected.add("text");
            }
        };
        video.setOnCheckedChangeListener(update);
        text.setOnCheckedChangeListener(update);
        return view;
    }
}
