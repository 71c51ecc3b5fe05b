package com.galvilio.globalis.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.callbacks2.HomePermissionsListener;
import app.countryfilter.MainPagerAdapter;

import com.galvilio.globalis.discover.DiscoverActivity;
import com.galvilio.globalis.misc.CustomViewPager;
import com.karumi.dexter.Dexter;

import nl.overv.vreemden.R;

/**
 * The home screen: a pager with the matches list and the discover screen, which it opens on. The
 * discover page puts the online count in the action bar's subtitle; the menu opens premium, the
 * profile and support.
 */
public class HomeActivity extends BaseActivity {

    public CustomViewPager pager;
    public MainPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.home_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = findViewById(R.id.pager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Page 1 is discover and page 0 the matches list, so the pager opens on discover.
        pager.setCurrentItem(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen;
        if (item.getItemId() == R.id.action_premium) {
            screen = PremiumActivity.class;
        } else if (item.getItemId() == R.id.action_profile) {
            screen = ProfileActivity.class;
        } else if (item.getItemId() == R.id.action_support) {
            screen = SupportActivity.class;
        } else {
            // Items not in this menu go to the base handling.
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    /**
     * A chat that may be a video chat needs the camera and the microphone: asked for through
     * Dexter, whose listener opens discover once both are granted. A text chat needs neither.
     */
    public void requestMediaPermissions(boolean video) {
        // A text chat opens discover at once, with no permission prompt.
        if (!video) {
            openDiscover();
            return;
        }
        // The check answers later; this method returns before any permission is granted, and
        // discover opens only from the listener.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .withListener(new HomePermissionsListener(this))
                .check();
    }

    /**
     * Opens the search for a partner.
     */
    public void openDiscover() {
        startActivity(new Intent(this, DiscoverActivity.class));
    }
}
