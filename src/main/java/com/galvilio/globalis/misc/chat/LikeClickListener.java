/*
 * Debounced click handler for the like button that forwards to
 * PublisherControlFragment.likeSubscriber, which calls the current listener.
 */
package com.galvilio.globalis.misc.chat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LikeClickListener extends DebouncingOnClickListener {
  public final PublisherControlFragment fragment;

  public LikeClickListener(PublisherControlFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.likeSubscriber();
  }
}
