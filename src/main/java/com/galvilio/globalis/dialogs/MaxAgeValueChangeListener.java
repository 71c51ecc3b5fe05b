/*
 * Handles changes to the maximum-age picker. A value from 18 to 99 becomes a Byte age and any
 * other value becomes null. The dialog is then told about the new maximum.
 */
package com.galvilio.globalis.dialogs;

import android.widget.NumberPicker;

public final class MaxAgeValueChangeListener implements NumberPicker.OnValueChangeListener {

    public final DiscoverFilterAgesDialog dialog;

    public MaxAgeValueChangeListener(DiscoverFilterAgesDialog discoverFilterAgesDialog) {
        this.dialog = discoverFilterAgesDialog;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        Byte age = null;
        if(newVal >= 18 && newVal <= 99) {
            age = (byte) newVal;
        }
        // If the maximum drops below the current minimum, the minimum picker is set to the same
        // value and the dialog is told about both changes. For example, a minimum of 30 and a new
        // maximum of 25 moves the minimum to 25.
        if(newVal < this.dialog.minAgeNumberPicker.getValue()) {
            this.dialog.minAgeNumberPicker.setValue(newVal);
            this.dialog.onMinAgeChanged(age);
        }
        this.dialog.onMaxAgeChanged(age);
    }
}
