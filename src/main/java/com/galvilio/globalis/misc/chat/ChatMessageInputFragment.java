/*
 * Turns user input into local chat messages: typed text from the send button, and an image whose
 * URI comes back in onActivityResult for request code 13. onAttach takes the callbacks from the
 * parent fragment, or from the host activity when there is none, and onDetach clears them. Both
 * send paths therefore check for null before passing the message to a newly started thread.
 * pendingResult is completed with null when request 13 returns or when the fragment detaches,
 * whichever comes first.
 */
package com.galvilio.globalis.misc.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import chat.ChatMessage;

import com.applovin.impl.adview.r_2;
import com.applovin.impl.sdk.h0_2;
import com.applovin.impl.sdk.nativeAd.h_2;
import com.galvilio.globalis.activities.MatchActivity;
import com.galvilio.globalis.fragments.chat.SmartEditText;

import java.util.Objects;

import nl.overv.vreemden.R;

import timber.log.Timber;

import app.task.ResultTask;

/**
 * Fragment with a message input field.
 */
public class ChatMessageInputFragment extends Fragment {
	public boolean active = false;
	public Long lastEventTime;

	/**
	 * Cleared right after being completed, so neither path here completes the same task twice.
	 */
	public ResultTask<Void> pendingResult;

	public interface MessageInputCallbacks {
		/**
		 * A new message has been composed and should be sent.
		 *
		 * @param message The message which has been composed.
		 */
		void onMessageSubmitted(ChatMessage message);

		/**
		 * Triggered when the user started or stopped typing.
		 *
		 * @param typing Whether the user is typing.
		 */
		void onTypingChanged(boolean typing);
	}

	/**
	 * Null before onAttach and after onDetach.
	 */
	public MessageInputCallbacks callbacks = null;

	@BindView(R.id.messageEdit)
	SmartEditText messageEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_input_fragment, container, false);
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// A parent fragment takes precedence; the activity is consulted only when the fragment
		// sits directly in it.
		if (getParentFragment() != null) {
			if (getParentFragment() instanceof MessageInputCallbacks) {
				callbacks = (MessageInputCallbacks) getParentFragment();
			} else {
				throw new IllegalStateException("Parent fragment must implement fragment's callback");
			}
		} else {
			// Without a parent, only a MatchActivity host is accepted; any other activity throws.
			if (context instanceof MatchActivity) {
				callbacks = (MessageInputCallbacks) context;
			} else {
				throw new IllegalStateException("Activity must implement fragment's callback");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 13) {
			// Complete pending task
			if (pendingResult != null) {
				// Completed before resultCode is checked, so a cancelled pick also finishes the
				// task.
				pendingResult.setResult(null);
				pendingResult = null;
			}

			if (resultCode == Activity.RESULT_OK) {
				// Get URI from intent
				if (data == null) {
					// An OK result without an intent is logged and produces no message.
					Timber.e(new NullPointerException("Expected data"));
					return;
				}

				// A missing imageUri extra makes requireNonNull throw NullPointerException.
				Uri imageUri = data.getParcelableExtra("imageUri");
				Objects.requireNonNull(imageUri);

				ChatMessage message = new ChatMessage();
				message.imageUri = imageUri.toString();
				message.local = true;

				// Submit message to callbacks
				if (callbacks == null) {
					Timber.e(new NullPointerException("Expected callbacks"));
					return;
				}

				new Thread(new h_2(27, this, message)).start();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		callbacks = null;

		if (pendingResult != null) {
			pendingResult.setResult(null);
			pendingResult = null;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		messageEdit.setInputContentListener(new SmartEditText.InputContentListener() {
		});
	}

	@OnTextChanged(R.id.messageEdit)
	public void onMessageEditChanged(CharSequence text) {
		// Runs once per text change via MessageEditWatcher, so each edit starts its own thread.
		new Thread(new r_2(26, this, text)).start();
	}

	@OnClick
	public void onSendButtonClick() {
		// Get message from edit
		Editable editable = messageEdit.getText();
		// Null or empty input is ignored and leaves the field untouched.
		if (editable == null) return;
		String body = editable.toString();
		if (body.isEmpty()) return;

		// Delete message and request focus
		messageEdit.setText("");
		messageEdit.requestFocus();

		// body was captured before the field was cleared, so the message keeps the typed text.
		ChatMessage message = new ChatMessage();
		message.text = body;
		message.local = true;

		// Submit message to callbacks
		if (callbacks != null) {
			// With no callbacks the field has already been cleared and the text is not sent.
			new Thread(new h0_2(27, this, message)).start();
		}
	}
}
