/*
 * Passes each focus change on the countries field to DiscoverFragment.countriesEditFocus, with the
 * new focus state unchanged.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

public final class CountriesFocusListener implements View.OnFocusChangeListener {
  public final DiscoverFragment fragment;

  public CountriesFocusListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    fragment.countriesEditFocus(hasFocus);
  }
}
