/*
 * Passes each focus change on the chat-types field to DiscoverFragment.chatTypesEditFocus, with
 * the new focus state unchanged.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

public final class ChatTypesFocusListener implements View.OnFocusChangeListener {
  public final DiscoverFragment fragment;

  public ChatTypesFocusListener(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    fragment.chatTypesEditFocus(hasFocus);
  }
}
