/*
 * Forwards a debounced click on the ages field to DiscoverFragment.agesEditClick, using the
 * fragment fixed when the listener is built.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AgesClickListener extends DebouncingOnClickListener {
  public final DiscoverFragment fragment;

  public AgesClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.agesEditClick();
  }
}
