package com.galvilio.globalis.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import app.chat.ClientRegistry;
import app.countryfilter.CountryComparator;
import app.countryfilter.CountryFilterAdapter;

import java.util.Collections;

import nl.overv.vreemden.R;

/**
 * Lists the countries to allow, force or block in the discover search. The adapter edits the
 * search filter's own country list and saves each change in the local Realm.
 */
public class CountryFilterActivity extends BaseActivity {

    public CountryFilterAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.country_filter_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class turned home-as-up off; this screen shows the back arrow, handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.filter_countries);

        // The adapter gets the client's own country list, so each edit changes the live search
        // filter.
        adapter = new CountryFilterAdapter(this, ClientRegistry.instance.client.countries);
        // Chosen countries first, then the always allowed ones, then by name.
        Collections.sort(adapter.items, new CountryComparator(adapter));
        ((ListView) findViewById(R.id.countryList)).setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow just closes the screen; the changes were already saved.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
