/*
 * Binds the messages fragment's list view, throwing through findRequiredView if the layout has no
 * chatMessages view or it is not a ChatMessagesListView.
 */
package com.galvilio.globalis.misc.chat;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.galvilio.globalis.ui.ChatMessagesListView;

import nl.overv.vreemden.R;

public class ChatMessagesFragment_ViewBinding implements Unbinder {
  public ChatMessagesFragment_ViewBinding(ChatMessagesFragment target, View source) {
    target.messagesView = Utils.castView(Utils.findRequiredView(source, R.id.chatMessages, "field 'messagesView'"), R.id.chatMessages, "field 'messagesView'", ChatMessagesListView.class);
  }

  @Override
  public void unbind() {
  }
}
