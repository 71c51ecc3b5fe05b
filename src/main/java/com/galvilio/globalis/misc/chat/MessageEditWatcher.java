/*
 * Adapts the message field's TextWatcher to onMessageEditChanged: only afterTextChanged forwards,
 * passing the whole edited text, while the other two callbacks do nothing.
 */
package com.galvilio.globalis.misc.chat;

import app.util.LogText;

import android.text.Editable;
import android.text.TextWatcher;

public final class MessageEditWatcher implements TextWatcher {
  public final ChatMessageInputFragment fragment;

  public MessageEditWatcher(ChatMessageInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
    CharSequence text;
    try {
      // Editable extends CharSequence, so this cast succeeds for any Editable, null included.
      text = CharSequence.class.cast(editable);
    } catch (ClassCastException e) {
      throw new IllegalStateException(LogText.concat("Parameter #", 1,
          " of method 'afterTextChanged' was of the wrong type for parameter #", 1,
          " of method 'onMessageEditChanged'. See cause for more info."), e);
    }
    // Called once per edit, after the change has been applied.
    fragment.onMessageEditChanged(text);
  }
}
