package com.galvilio.globalis.fragments;

import android.view.View;

import t2.b_2;

/**
 * Forwards a click on the genders field to DiscoverFragment.genderEditClick.
 */
public final class GendersClickListener extends b_2 {
  public final DiscoverFragment fragment;

  public GendersClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.genderEditClick();
  }
}
