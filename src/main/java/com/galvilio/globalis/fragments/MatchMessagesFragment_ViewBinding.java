package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.galvilio.globalis.ui.ChatMessagesListView;

import nl.overv.vreemden.R;

import t2.c_2;

public class MatchMessagesFragment_ViewBinding implements Unbinder {
  public MatchMessagesFragment_ViewBinding(MatchMessagesFragment target, View source) {
    target.messagesView = c_2.a(c_2.b(source, R.id.chatMessages, "field 'messagesView'"), R.id.chatMessages, "field 'messagesView'", ChatMessagesListView.class);
  }

  @Override
  public void unbind() {
  }
}
