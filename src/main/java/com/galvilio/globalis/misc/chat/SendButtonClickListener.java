package com.galvilio.globalis.misc.chat;

import android.view.View;

import binding.DebouncedClickListener;

/**
 * Routes send-button clicks through DebouncedClickListener to onSendButtonClick.
 */
public final class SendButtonClickListener extends DebouncedClickListener {
  public final ChatMessageInputFragment fragment;

  public SendButtonClickListener(ChatMessageInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onSendButtonClick();
  }
}
