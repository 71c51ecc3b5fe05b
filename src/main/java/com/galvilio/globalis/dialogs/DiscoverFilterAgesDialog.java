package com.galvilio.globalis.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.widget.Toolbar;

import base.BaseDialogFragment;

import nl.overv.vreemden.R;

/**
 * Picks the age range of the discover filter, 18 to 99. A null bound is unset; the listener reads
 * the bounds when the dialog closes.
 */
public class DiscoverFilterAgesDialog extends BaseDialogFragment {
    public NumberPicker minAgeNumberPicker;
    public NumberPicker maxAgeNumberPicker;

    /**
     * null means the bound is unset. Any age from 18 to 99 fits in a Byte.
     */
    private Byte minAge;
    private Byte maxAge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_filter_ages_dialog, container, false);
        ((Toolbar) view.findViewById(R.id.toolbar)).setTitle(R.string.filter_ages);
        view.findViewById(R.id.confirmButton).setOnClickListener(v -> dismiss());

        minAgeNumberPicker = view.findViewById(R.id.minAgeNumberPicker);
        maxAgeNumberPicker = view.findViewById(R.id.maxAgeNumberPicker);
        // The limits are set before the values, since a NumberPicker clamps its value to its
        // current range.
        for (NumberPicker picker : new NumberPicker[]{minAgeNumberPicker, maxAgeNumberPicker}) {
            picker.setMinValue(18);
            picker.setMaxValue(99);
        }
        // An unset bound starts its picker at the end of the range, 18 or 99.
        minAgeNumberPicker.setValue(minAge != null ? minAge : 18);
        maxAgeNumberPicker.setValue(maxAge != null ? maxAge : 99);
        // Each picker's listener keeps the range from turning around: the min picker's moves the
        // max up, the max picker's the min down.
        minAgeNumberPicker.setOnValueChangedListener(new MinAgeValueChangeListener(this));
        maxAgeNumberPicker.setOnValueChangedListener(new MaxAgeValueChangeListener(this));
        return view;
    }

    public Byte getMinAge() {
        return minAge;
    }

    public Byte getMaxAge() {
        return maxAge;
    }

    public void setMinAge(Byte minAge) {
        this.minAge = minAge;
    }

    public void setMaxAge(Byte maxAge) {
        this.maxAge = maxAge;
    }

    /**
     * The lower bound changed.
     */
    public void onMinAgeChanged(Byte age) {
        minAge = age;
    }

    /**
     * The upper bound changed.
     */
    public void onMaxAgeChanged(Byte age) {
        maxAge = age;
    }
}
