/*
 * Shows the chat message list held by ChatManager in a ChatMessagesListView. The fading setting
 * comes from a styled attribute read in onInflate, which runs before onCreateView when the
 * fragment is declared in a layout; otherwise fadingEnabled stays false. Each resume jumps to the
 * last message and restarts the fade timer.
 */
package com.galvilio.globalis.misc.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.chat.ChatManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.globalis.ui.ChatMessagesListView;

import nl.overv.vreemden.R;

import styleable.MatchMessagesStyleable;

/**
 * Fragment containing the current chat messages.
 */
public class ChatMessagesFragment extends Fragment {
	/**
	 * Whether fading should be enabled.
	 */
	public boolean fadingEnabled;

	@BindView(R.id.chatMessages)
	ChatMessagesListView messagesView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.messages_fragment, container, false);
		ButterKnife.bind(this, view);

		ChatManager manager = ChatManager.getInstance();
		// The adapter is fetched from the ChatManager singleton rather than built here.
		messagesView.setAdapter(manager.getMessageAdapter());
		messagesView.setFadingEnabled(fadingEnabled);

		return view;
	}

	@Override
	public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(context, attrs, savedInstanceState);

		// Load attributes
		TypedArray typedArray = context.obtainStyledAttributes(attrs, MatchMessagesStyleable.attributes);
		// Index 0 is the first attribute of MatchMessagesStyleable.attributes. The default is no
		// fading.
		fadingEnabled = typedArray.getBoolean(0, false);
		typedArray.recycle();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Scroll to the newest message
		if (messagesView.getCount() > 0) {
			// With 5 messages this selects position 4; an empty list skips selection but still
			// restarts the timer.
			messagesView.setSelection(messagesView.getCount() - 1);
		}
		messagesView.restartFadeTimer();
	}
}
