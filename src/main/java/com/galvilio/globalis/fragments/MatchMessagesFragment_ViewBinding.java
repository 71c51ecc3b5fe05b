/*
 * Finds the chatMessages view in the inflated layout and stores it as the fragment's messagesView.
 * It throws ButterKnife's IllegalStateException if that view is absent or is not a
 * ChatMessagesListView.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.galvilio.globalis.ui.ChatMessagesListView;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;

public class MatchMessagesFragment_ViewBinding implements Unbinder {
  public MatchMessagesFragment_ViewBinding(MatchMessagesFragment target, View source) {
    target.messagesView = Utils.castView(Utils.findRequiredView(source, R.id.chatMessages, "field 'messagesView'"), R.id.chatMessages, "field 'messagesView'", ChatMessagesListView.class);
  }

  @Override
  public void unbind() {
  }
}
