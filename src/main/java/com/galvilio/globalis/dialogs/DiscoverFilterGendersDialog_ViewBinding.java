package com.galvilio.globalis.dialogs;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.switchmaterial.SwitchMaterial;

import nl.overv.vreemden.R;

import t2.c_2;

/**
 * Fills the three gender switches and the toolbar from the given root view. Each ID must exist in
 * that layout with the listed type, SwitchMaterial or Toolbar, for the assignment to match its
 * field.
 */
public class DiscoverFilterGendersDialog_ViewBinding implements Unbinder {
    public DiscoverFilterGendersDialog_ViewBinding(DiscoverFilterGendersDialog discoverFilterGendersDialog, View view) {
        discoverFilterGendersDialog.genderMaleSwitch = c_2.a(c_2.b(view, R.id.genderMaleSwitch, "field 'genderMaleSwitch'"), R.id.genderMaleSwitch, "field 'genderMaleSwitch'", SwitchMaterial.class);
        discoverFilterGendersDialog.genderFemaleSwitch = c_2.a(c_2.b(view, R.id.genderFemaleSwitch, "field 'genderFemaleSwitch'"), R.id.genderFemaleSwitch, "field 'genderFemaleSwitch'", SwitchMaterial.class);
        discoverFilterGendersDialog.genderNeutralSwitch = c_2.a(c_2.b(view, R.id.genderNeutralSwitch, "field 'genderNeutralSwitch'"), R.id.genderNeutralSwitch, "field 'genderNeutralSwitch'", SwitchMaterial.class);
        discoverFilterGendersDialog.toolbar = c_2.a(c_2.b(view, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }
}
