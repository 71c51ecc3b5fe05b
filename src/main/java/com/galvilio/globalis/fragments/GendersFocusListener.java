/*
 * Passes each focus change on the genders field to DiscoverFragment.gendersEditFocus, with the new
 * focus state unchanged.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

public final class GendersFocusListener implements View.OnFocusChangeListener {
  public final DiscoverFragment fragment;

  public GendersFocusListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    fragment.gendersEditFocus(hasFocus);
  }
}
