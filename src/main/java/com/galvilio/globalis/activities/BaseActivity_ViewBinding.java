package com.galvilio.globalis.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import nl.overv.vreemden.R;

public class BaseActivity_ViewBinding implements Unbinder {

    private BaseActivity target;

    /** The toolbar and its title view are optional: a layout without them leaves the fields null. */
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
        // findViewById returns null for a view the layout lacks, which leaves the field null.
        target.toolbar = source.findViewById(R.id.toolbar);
        target.titleText = source.findViewById(R.id.titleText);
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.toolbar = null;
        target.titleText = null;
        target = null;
    }
}
