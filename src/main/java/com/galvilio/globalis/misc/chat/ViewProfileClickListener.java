/*
 * Debounced click handler for the view-profile button, forwarding to
 * PublisherControlFragment.viewProfile and on to the listener's onViewProfile.
 */
package com.galvilio.globalis.misc.chat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ViewProfileClickListener extends DebouncingOnClickListener {
  public final PublisherControlFragment fragment;

  public ViewProfileClickListener(PublisherControlFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.viewProfile();
  }
}
