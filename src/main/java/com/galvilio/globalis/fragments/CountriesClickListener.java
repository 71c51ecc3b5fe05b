/*
 * Forwards a debounced click on the countries field to DiscoverFragment.countriesEditClick, using
 * the fragment fixed at construction.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CountriesClickListener extends DebouncingOnClickListener {
  public final DiscoverFragment fragment;

  public CountriesClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.countriesEditClick();
  }
}
