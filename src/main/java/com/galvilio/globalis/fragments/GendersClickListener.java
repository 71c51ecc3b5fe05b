/*
 * Forwards a debounced click on the genders field to DiscoverFragment.genderEditClick, using the
 * fragment fixed at construction.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GendersClickListener extends DebouncingOnClickListener {
  public final DiscoverFragment fragment;

  public GendersClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.genderEditClick();
  }
}
