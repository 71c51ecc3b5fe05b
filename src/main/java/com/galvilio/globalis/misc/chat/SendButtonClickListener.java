/*
 * Holds the input fragment and calls onSendButtonClick on each click the debouncing base class
 * lets through, so repeated clicks inside its debounce window are dropped.
 */
package com.galvilio.globalis.misc.chat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes send-button clicks through DebouncingOnClickListener to onSendButtonClick.
 */
public final class SendButtonClickListener extends DebouncingOnClickListener {
  public final ChatMessageInputFragment fragment;

  public SendButtonClickListener(ChatMessageInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onSendButtonClick();
  }
}
