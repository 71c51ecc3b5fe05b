package com.galvilio.globalis.activities;

import nl.overv.vreemden.R;

/**
 * The home screen (its pages come with the home screen's own work).
 */
public class HomeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.home_layout;
    }
}
