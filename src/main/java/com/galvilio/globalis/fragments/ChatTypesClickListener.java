/*
 * Forwards a debounced click on the chat-types field to DiscoverFragment.chatTypesEditClick, using
 * the fragment fixed at construction.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ChatTypesClickListener extends DebouncingOnClickListener {
  public final DiscoverFragment fragment;

  public ChatTypesClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.chatTypesEditClick();
  }
}
