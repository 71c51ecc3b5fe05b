package com.galvilio.globalis.fragments;

import android.view.View;

import t2.b_2;

/**
 * Forwards a click on the start chat button to DiscoverFragment.startChat.
 */
public final class StartChatClickListener extends b_2 {
  public final DiscoverFragment fragment;

  public StartChatClickListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.startChat();
  }
}
