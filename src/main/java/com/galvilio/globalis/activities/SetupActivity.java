/*
 * Runs a three-step first-run flow in one container: an introduction, a disclaimer and a profile
 * form. onProfileComplete receives the finished fragment and picks the next step from its class,
 * and the profile step ends the flow by opening the home screen. showFragment keeps each step
 * fragment in a field and puts steps 1 and 2 on the back stack, so back and the up arrow walk back
 * through the steps before leaving the activity. updateActionBar lets callers choose between an
 * action bar title and the inherited titleText view.
 */
package com.galvilio.globalis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvilio.globalis.fragments.DisclaimerFragment;
import com.galvilio.globalis.fragments.IntroductionFragment;
import com.galvilio.globalis.fragments.ProfileFragment;

import nl.overv.vreemden.R;

import timber.log.Timber;

public class SetupActivity extends BaseActivity implements ProfileFragment.ProfileCallback,
        DisclaimerFragment.AgreementListener, IntroductionFragment.SetupListener {
    @Override
    public final int getLayoutId() {
        return R.layout.setup_layout;
    }

    //region Fragment handling

    @Override
    public final void onProfileComplete(Fragment fragment) {
        // A finished IntroductionFragment leads to step 1 (disclaimer), and a finished
        // DisclaimerFragment leads to step 2 (profile); a fragment of any other type is ignored.
        if (fragment instanceof IntroductionFragment) {
            showFragment(1);
        } else if (fragment instanceof DisclaimerFragment) {
            showFragment(2);
        } else if (fragment instanceof ProfileFragment) {
            Intent intent = new Intent(this, HomeActivity.class);
            // If a HomeActivity is already in the task, the activities above it are closed;
            // otherwise a new one starts. This activity is not finished here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Replaces the current visible fragment.
     *
     * @param id Id of the fragment to show.
     */
    public final void showFragment(int id) {
        Timber.v("Opening fragment #%s", id);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        Fragment fragment;
        // Ids 0 to 2 map to introduction, disclaimer and profile, and each fragment is created
        // once and then reused. Only steps 1 and 2 go on the back stack, so the introduction is
        // the base screen and back from it leaves the activity.
        switch (id) {
            case 0:
                if (introductionFragment == null) introductionFragment = new IntroductionFragment();
                fragment = introductionFragment;
                break;
            case 1:
                if (disclaimerFragment == null) disclaimerFragment = new DisclaimerFragment();
                fragment = disclaimerFragment;
                transaction.addToBackStack(null);
                break;
            case 2:
                if (profileFragment == null) profileFragment = new ProfileFragment();
                fragment = profileFragment;
                transaction.addToBackStack(null);
                break;
            default:
                Timber.e(new Exception("Tried to show unknown fragment"), "Fragment #%s", id);
                // An unknown id is logged and returns before commit, so the transaction begun
                // above is dropped.
                return;
        }

        // The cached instance is compared with the shown one, so calling showFragment(1) twice in
        // a row commits nothing the second time and adds no second back stack entry.
        if (manager.findFragmentById(R.id.contentLayout) != null &&
                manager.findFragmentById(R.id.contentLayout).equals(fragment)) {
            Timber.w("Fragment #%s is already shown", id);
            return; // Already present
        }

        // The first step appears without animation. Later steps use the enter and exit animations,
        // and the pop pair plays when going back.
        if (id != 0)
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

        transaction.replace(R.id.contentLayout, fragment);
        transaction.commit();
        // Runs the commit at once rather than later, so the new fragment is attached when this
        // method returns and the check above sees it on the next call.
        manager.executePendingTransactions();
    }

    public final void updateActionBar(int title, boolean back) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;

        actionBar.setDisplayHomeAsUpEnabled(back);

        // A positive string resource id is shown as the action bar title. Zero or less hides the
        // action bar title and shows titleText instead.
        if (title > 0) {
            actionBar.setDisplayShowTitleEnabled(true);
            if (titleText != null) titleText.setVisibility(View.GONE);
            actionBar.setTitle(title);
        } else {
            actionBar.setDisplayShowTitleEnabled(false);
            if (titleText != null) titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Timber.d("Backstack: %s", count);
        // Back first undoes the last step (profile to disclaimer, disclaimer to introduction);
        // with an empty stack the activity handles back as usual.
        if (count > 0) {
            FragmentManager manager = getSupportFragmentManager();
            manager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
    //endregion

    //region Lifecycle
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup toolbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Show first fragment
        if (savedInstanceState == null) showFragment(0);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Process menu actions
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up acts like back, so it walks the setup steps in reverse.
                onBackPressed();
                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }
    //endregion

    //region Fragments
    public ProfileFragment profileFragment;

    /**
     * These are the cached step fragments, together with profileFragment above; showFragment
     * creates each on first use and reuses it afterwards.
     */
    public DisclaimerFragment disclaimerFragment;

    public IntroductionFragment introductionFragment;
    //endregion
}
