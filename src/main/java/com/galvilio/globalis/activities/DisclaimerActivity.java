/*
 * Hosts DisclaimerFragment as a screen opened after setup; both the toolbar's up arrow and the
 * fragment's agreement callback simply finish the activity.
 */
package com.galvilio.globalis.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.galvilio.globalis.fragments.DisclaimerFragment;

import nl.overv.vreemden.R;

/**
 * Shows the disclaimer again after setup (agreed already); confirming closes it.
 */
public class DisclaimerActivity extends BaseActivity implements DisclaimerFragment.AgreementListener {

    @Override
    public int getLayoutId() {
        return R.layout.disclaimer_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the layout has no toolbar, since BaseActivity installs the action bar only for
        // a bound toolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.disclaimer_toolbar_title);
        }
        // Added only on first creation; after recreation the fragment manager restores it, and
        // adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentLayout, new DisclaimerFragment()).commit();
        }
    }

    @Override
    public void onProfileComplete(Fragment fragment) {
        // Nothing is stored here; finishing returns to whichever screen opened this one.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
