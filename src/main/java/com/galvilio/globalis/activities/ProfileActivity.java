/*
 * Hosts the profile screen with an up arrow, a fixed action bar title and a menu of two account
 * actions, each opening its own dialog. A dialog is created the first time its action is chosen
 * and kept in a public field, so later choices show the same instance. When the profile fragment
 * reports completion through ProfileCallback, the activity finishes and returns to the screen that
 * started it.
 */
package com.galvilio.globalis.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.galvilio.globalis.dialogs.AccountDeleteDialog;
import com.galvilio.globalis.dialogs.AccountInfoDialog;
import com.galvilio.globalis.fragments.ProfileFragment;

import nl.overv.vreemden.R;

public class ProfileActivity extends BaseActivity implements ProfileFragment.ProfileCallback {
    @Override
    public final int getLayoutId() {
        return R.layout.profile_layout;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The titleText view comes from BaseActivity; it is hidden so only the action bar
            // title shows.
            if (titleText != null) titleText.setVisibility(View.GONE);
            actionBar.setTitle(R.string.profile_title);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_actions, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Process menu actions
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.actionAccountRequestInfo: {
                // The dialog is created only on the first tap, and later taps reuse the same
                // object.
                if (accountInfoDialog == null) accountInfoDialog = new AccountInfoDialog();
                accountInfoDialog.show(getSupportFragmentManager());
                break;
            }
            case R.id.actionAccountDelete: {
                if (accountDeleteDialog == null) accountDeleteDialog = new AccountDeleteDialog();
                accountDeleteDialog.show(getSupportFragmentManager());
                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        // Returning true marks handled items as consumed; any other id goes to the superclass in
        // the default branch.
        return true;
    }

    /** The profile is saved: the screen has done its job. */
    @Override
    public void onProfileComplete(Fragment fragment) {
        finish();
    }

    //region Dialogs
    public AccountInfoDialog accountInfoDialog;

    public AccountDeleteDialog accountDeleteDialog;
    //endregion
}
