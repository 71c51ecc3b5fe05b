/*
 * Forwards a debounced click on the start-chat button to DiscoverFragment.startChat, using the
 * fragment fixed at construction.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class StartChatClickListener extends DebouncingOnClickListener {
  public final DiscoverFragment fragment;

  public StartChatClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.startChat();
  }
}
