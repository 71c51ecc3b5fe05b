package com.galvilio.globalis.misc.chat;

import android.view.View;

import binding.DebouncedClickListener;

/**
 * Debounced wrapper that forwards profile-button clicks to viewProfile.
 */
public final class ViewProfileClickListener extends DebouncedClickListener {
  public final PublisherControlFragment fragment;

  public ViewProfileClickListener(PublisherControlFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.viewProfile();
  }
}
