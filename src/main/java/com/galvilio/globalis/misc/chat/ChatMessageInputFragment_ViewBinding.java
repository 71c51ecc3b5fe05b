/*
 * Wires the input fragment's views: finds the required message field and send button, hands the
 * field to the fragment, and attaches MessageEditWatcher for text changes and
 * SendButtonClickListener for clicks.
 */
package com.galvilio.globalis.misc.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.galvilio.globalis.fragments.chat.SmartEditText;

import nl.overv.vreemden.R;

public class ChatMessageInputFragment_ViewBinding implements Unbinder {
  public final View sendButtonView;

  public final View messageEditView;

  public ChatMessageInputFragment_ViewBinding(final ChatMessageInputFragment target, View source) {
    View view;
    // findRequiredView throws if the layout lacks the id, so both views must exist.
    view = Utils.findRequiredView(source, R.id.messageEdit, "field 'messageEdit' and method 'onMessageEditChanged'");
    target.messageEdit = Utils.castView(view, R.id.messageEdit, "field 'messageEdit'", SmartEditText.class);
    messageEditView = view;
    ((TextView) view).addTextChangedListener(new MessageEditWatcher(target));
    // The send button gets only a listener; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.sendButton, "method 'onSendButtonClick'");
    sendButtonView = view;
    view.setOnClickListener(new SendButtonClickListener(target));
  }

  @Override
  public void unbind() {
  }
}
