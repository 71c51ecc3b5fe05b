/*
 * Binds the gender filter dialog's three switches and its toolbar from the inflated view by id,
 * writing them straight into the dialog's fields; no click handlers are attached here.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.switchmaterial.SwitchMaterial;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;

public class DiscoverFilterGendersDialog_ViewBinding implements Unbinder {
    /**
     * Each lookup goes through findRequiredView then castView, so a missing id or a view of the
     * wrong class throws at bind time with a message naming the quoted field, instead of leaving a
     * null field to fail later.
     */
    public DiscoverFilterGendersDialog_ViewBinding(DiscoverFilterGendersDialog discoverFilterGendersDialog, View view) {
        discoverFilterGendersDialog.genderMaleSwitch = Utils.castView(Utils.findRequiredView(view, R.id.genderMaleSwitch, "field 'genderMaleSwitch'"), R.id.genderMaleSwitch, "field 'genderMaleSwitch'", SwitchMaterial.class);
        discoverFilterGendersDialog.genderFemaleSwitch = Utils.castView(Utils.findRequiredView(view, R.id.genderFemaleSwitch, "field 'genderFemaleSwitch'"), R.id.genderFemaleSwitch, "field 'genderFemaleSwitch'", SwitchMaterial.class);
        discoverFilterGendersDialog.genderNeutralSwitch = Utils.castView(Utils.findRequiredView(view, R.id.genderNeutralSwitch, "field 'genderNeutralSwitch'"), R.id.genderNeutralSwitch, "field 'genderNeutralSwitch'", SwitchMaterial.class);
        discoverFilterGendersDialog.toolbar = Utils.castView(Utils.findRequiredView(view, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
