package com.galvilio.globalis.fragments;

import android.view.View;

import t2.b_2;

/**
 * Forwards a click on the chat types field to DiscoverFragment.chatTypesEditClick.
 */
public final class ChatTypesClickListener extends b_2 {
  public final DiscoverFragment fragment;

  public ChatTypesClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.chatTypesEditClick();
  }
}
