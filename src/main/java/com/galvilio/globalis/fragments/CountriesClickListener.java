package com.galvilio.globalis.fragments;

import android.view.View;

import t2.b_2;

/**
 * Forwards a click on the countries field to DiscoverFragment.countriesEditClick.
 */
public final class CountriesClickListener extends b_2 {
  public final DiscoverFragment fragment;

  public CountriesClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.countriesEditClick();
  }
}
