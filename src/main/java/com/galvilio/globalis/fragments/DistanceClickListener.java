package com.galvilio.globalis.fragments;

import android.view.View;

import t2.b_2;

/**
 * Forwards a click on the distance field to DiscoverFragment.distanceEditClick.
 */
public final class DistanceClickListener extends b_2 {
  public final DiscoverFragment fragment;

  public DistanceClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.distanceEditClick();
  }
}
