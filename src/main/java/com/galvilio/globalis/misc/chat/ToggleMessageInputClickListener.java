/*
 * Debounced click handler for the message-input toggle button, forwarding to
 * PublisherControlFragment.toggleMessageInput and on to the listener.
 */
package com.galvilio.globalis.misc.chat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ToggleMessageInputClickListener extends DebouncingOnClickListener {
  public final PublisherControlFragment fragment;

  public ToggleMessageInputClickListener(PublisherControlFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.toggleMessageInput();
  }
}
