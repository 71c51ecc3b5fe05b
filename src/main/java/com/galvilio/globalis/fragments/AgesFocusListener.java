/*
 * Passes each focus gain or loss on the ages field to DiscoverFragment.agesEditFocus, with the new
 * focus state unchanged.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

public final class AgesFocusListener implements View.OnFocusChangeListener {
  public final DiscoverFragment fragment;

  public AgesFocusListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    fragment.agesEditFocus(hasFocus);
  }
}
