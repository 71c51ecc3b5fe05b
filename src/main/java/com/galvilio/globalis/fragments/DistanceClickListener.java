/*
 * Forwards a debounced click on the distance field to DiscoverFragment.distanceEditClick, using
 * the fragment fixed at construction.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DistanceClickListener extends DebouncingOnClickListener {
  public final DiscoverFragment fragment;

  public DistanceClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.distanceEditClick();
  }
}
