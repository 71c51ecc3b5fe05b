package com.galvilio.globalis.fragments;

import android.view.View;

import t2.b_2;

/**
 * Forwards a click on the ages field to DiscoverFragment.agesEditClick.
 */
public final class AgesClickListener extends b_2 {
  public final DiscoverFragment fragment;

  public AgesClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.agesEditClick();
  }
}
