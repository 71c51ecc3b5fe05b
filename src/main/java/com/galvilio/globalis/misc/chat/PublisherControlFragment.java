/*
 * Drives the in-chat control buttons: click handlers forward to a PublisherControlListener, which
 * onAttach takes from the parent fragment and onDetach swaps for EMPTY_LISTENER so later clicks do
 * nothing. The search button is handled by touch instead: a press animates the button toward
 * target 6 and its circle toward 360, and a release or cancel animates both back to 0 and shows a
 * hold hint. The animations are created on the first layout pass, and onStart shows the
 * message-input toggle only for a session of type 1.
 */
package com.galvilio.globalis.misc.chat;

import app.toast.StyledToast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.chat.ChatManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import chat.ButtonAnimationListener;
import app.conversation.ChatInfo;
import chat.CircleAnimationListener;

import com.galvilio.globalis.ui.CircleView;

import animations.ButtonAnimation;
import animations.CircleAnimation;

import nl.overv.vreemden.R;

/**
 * Fragment with in-chat publisher buttons.
 */
public class PublisherControlFragment extends Fragment {
	/**
	 * Both stay null until the view's first layout pass, which onSearchButtonTouch relies on
	 * having happened.
	 */
	public ButtonAnimation searchButtonAnimation;
	public CircleAnimation searchCircleAnimation;

	/**
	 * Reset to false on every press; a release shows the hold hint only while it is still false.
	 */
	public boolean searchHintShown;
	/**
	 * Tracks whether the finger is up: false on press, true on release or cancel.
	 */
	public boolean searchReleased;

	public interface PublisherControlListener {
		/**
		 * User liked the subscriber.
		 */
		void onLikeSubscriber();

		void onNewSearchRequested();

		/**
		 * User wishes to show profile of subscriber.
		 */
		void onViewProfile();

		/**
		 * Subscriber reported.
		 */
		void onReport();

		/**
		 * Toggle message keyboard input.
		 */
		void onToggleMessageInput();
	}

	/**
	 * Dummy control listener that doesn't do anything.
	 */
	public static final NoOpControlListener EMPTY_LISTENER = new NoOpControlListener();

	/**
	 * Never null: starts as, and falls back to, EMPTY_LISTENER.
	 */
	public PublisherControlListener listener = EMPTY_LISTENER;

	@BindView(R.id.likeButton)
	ImageButton likeUserButton;

	@BindView(R.id.toggleMessageInputButton)
	ImageButton toggleMessageInputButton;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Only a parent fragment can supply the listener; a fragment placed directly in an
		// activity throws even if the activity implements the interface.
		if (getParentFragment() != null && getParentFragment() instanceof PublisherControlListener) {
			listener = (PublisherControlListener) getParentFragment();
		} else {
			throw new IllegalStateException("Parent fragment must implement fragment's callback");
		}
	}

	@Override
	public void onDetach() {
		listener = EMPTY_LISTENER;

		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.chat_fragment_pub_control, container, false);
		ButterKnife.bind(this, view);

		// Initialize animations
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Removing itself first makes the setup run once, on the first layout of this
				// view.
				view.removeOnLayoutChangeListener(this);

				// Set up animations for search button (including circle)
				View buttonView = view.findViewById(R.id.searchButton);
				searchButtonAnimation = new ButtonAnimation(buttonView);
				searchButtonAnimation.setDuration(75);
				searchButtonAnimation.setAnimationListener(new ButtonAnimationListener(PublisherControlFragment.this));
				searchCircleAnimation = new CircleAnimation(view.findViewById(R.id.searchButtonCircle));
				searchCircleAnimation.setDuration(500);
				searchCircleAnimation.setAnimationListener(new CircleAnimationListener(PublisherControlFragment.this));
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// With no session the button keeps the visibility set by the layout.
		ChatInfo chatInfo = ChatManager.getInstance().session;
		if (chatInfo != null) {
			toggleMessageInputButton.setVisibility(chatInfo.type == 1 ? View.VISIBLE : View.GONE);
		}
	}

	@OnTouch(R.id.searchButton)
	public boolean onSearchButtonTouch(View view, MotionEvent event) {
		// Other views fall through to false so their events are not consumed.
		if (view.getId() == R.id.searchButton) {
			// Button with circle
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					searchReleased = false;
					searchButtonAnimation.setTarget(6);
					searchButtonAnimation.start();
					// Animate the circle from its current angle to a full circle
					CircleView circleView = searchCircleAnimation.circleView;
					circleView.clearAnimation();
					// Starting from the current angle lets a release reverse a half-drawn circle:
					// released at 200, it animates from 200 back to 0 rather than from 360.
					searchCircleAnimation.startAngle = circleView.getAngle();
					searchCircleAnimation.endAngle = 360;
					searchCircleAnimation.start();
					searchHintShown = false;
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					searchReleased = true;
					searchButtonAnimation.setTarget(0);
					searchButtonAnimation.start();
					// Animate the circle from its current angle back to empty
					CircleView circleView = searchCircleAnimation.circleView;
					circleView.clearAnimation();
					searchCircleAnimation.startAngle = circleView.getAngle();
					searchCircleAnimation.endAngle = 0;
					searchCircleAnimation.start();
					// getContext is null once detached, so the toast is skipped then.
					if (!searchHintShown && getContext() != null) {
						new StyledToast(Toast.LENGTH_SHORT, R.style.Toast_Info, getContext(), getString(R.string.chat_search_hold)).showToast();
					}
					break;
				}
			}
			// Every action on the search button, moves included, is consumed.
			return true;
		}

		return false;
	}

	@OnClick
	public void viewProfile() {
		listener.onViewProfile();
	}

	@OnClick
	public void report() {
		listener.onReport();
	}

	@OnClick
	public void likeSubscriber() {
		listener.onLikeSubscriber();
	}

	@OnClick
	public void toggleMessageInput() {
		listener.onToggleMessageInput();
	}
}
