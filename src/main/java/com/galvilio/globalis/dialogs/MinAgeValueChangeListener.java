/*
 * Handles changes to the minimum-age picker. A value from 18 to 99 becomes a Byte age and any
 * other value becomes null. The dialog is then told about the new minimum.
 */
package com.galvilio.globalis.dialogs;

import android.widget.NumberPicker;

public final class MinAgeValueChangeListener implements NumberPicker.OnValueChangeListener {

    public final DiscoverFilterAgesDialog dialog;

    public MinAgeValueChangeListener(DiscoverFilterAgesDialog discoverFilterAgesDialog) {
        this.dialog = discoverFilterAgesDialog;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        Byte age = null;
        if (newVal >= 18 && newVal <= 99) {
            age = (byte) newVal;
        }
        // If the minimum rises above the current maximum, the maximum picker is set to the same
        // value and the dialog is told about both changes. For example, a maximum of 40 and a new
        // minimum of 45 moves the maximum to 45.
        if (newVal > this.dialog.maxAgeNumberPicker.getValue()) {
            this.dialog.maxAgeNumberPicker.setValue(newVal);
            this.dialog.onMaxAgeChanged(age);
        }
        this.dialog.onMinAgeChanged(age);
    }
}
