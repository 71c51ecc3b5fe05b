/*
 * The caller fills selected before showing the dialog; the three switches start from it, and any
 * toggle rebuilds it in full from all three switches.
 */
package com.galvilio.globalis.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.material.switchmaterial.SwitchMaterial;

import base.BaseDialogFragment;

import java.util.ArrayList;

import nl.overv.vreemden.R;

/**
 * Picks the genders ("male", "female", "neutral") of the discover filter; the listener reads
 * selected when the dialog closes.
 */
public class DiscoverFilterGendersDialog extends BaseDialogFragment {
    /**
     * updateSelected reads these switches, so it must not run before they are set in onCreateView.
     */
    SwitchMaterial genderMaleSwitch;
    SwitchMaterial genderFemaleSwitch;
    SwitchMaterial genderNeutralSwitch;
    Toolbar toolbar;

    /**
     * Final, so the caller keeps reading the same list that the switches rewrite.
     */
    public final ArrayList<String> selected = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_filter_genders_dialog, container, false);
        ButterKnife.bind(this, view);
        toolbar.setTitle(R.string.filter_genders);
        view.findViewById(R.id.confirmButton).setOnClickListener(v -> dismiss());

        // The switches are restored before any listener is attached, so restoring them does not
        // rebuild selected from switches not yet set.
        genderMaleSwitch.setChecked(selected.contains("male"));
        genderFemaleSwitch.setChecked(selected.contains("female"));
        genderNeutralSwitch.setChecked(selected.contains("neutral"));
        genderMaleSwitch.setOnCheckedChangeListener((button, checked) -> updateSelected());
        genderFemaleSwitch.setOnCheckedChangeListener((button, checked) -> updateSelected());
        genderNeutralSwitch.setOnCheckedChangeListener((button, checked) -> updateSelected());
        return view;
    }

    /**
     * Clearing and re-adding keeps the list duplicate-free and ordered male, female, neutral; e.g.
     * with female and neutral on it becomes ["female", "neutral"]. Values other than these three
     * are dropped.
     */
    private void updateSelected() {
        selected.clear();
        if (genderMaleSwitch.isChecked()) {
            selected.add("male");
        }
        if (genderFemaleSwitch.isChecked()) {
            selected.add("female");
        }
        if (genderNeutralSwitch.isChecked()) {
            selected.add("neutral");
        }
    }
}
