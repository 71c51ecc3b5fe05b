/*
 * Passes each focus change on the distance field to DiscoverFragment.distanceEditFocus, with the
 * new focus state unchanged.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

public final class DistanceFocusListener implements View.OnFocusChangeListener {
  public final DiscoverFragment fragment;

  public DistanceFocusListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    fragment.distanceEditFocus(hasFocus);
  }
}
