/*
 * Handles the user actions and events of a chat screen hosted in a DiscoverActivity. Actions such
 * as liking, typing and sending a message read the current session from ChatManager and send a
 * request built from its chat and partner identifiers. Other actions open the profile or report
 * dialog. While started, the fragment is registered on the EventBus and receives typing and friend
 * request events on the main thread, filtered to the session's chat or partner. A typing event
 * sets an action-bar subtitle and arms a daemon Timer that is cancelled on the next typing event
 * and in onStop.
 */
package com.galvilio.globalis.discover;

import app.toast.StyledToast;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.n1_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.executor.AppExecutors;

import app.chat.ChatManager;

import butterknife.BindView;

import app.conversation.ChatInfo;
import chat.ChatMessage;

import com.galvilio.globalis.dialogs.UserProfileDialog;
import com.galvilio.globalis.discover.dialogs.DiscoverReportDialog;
import com.galvilio.globalis.misc.chat.ChatMessageInputFragment;
import com.galvilio.globalis.misc.chat.PublisherControlFragment;

import app.misc.DispatchTask;

import app.request.ChatMessageRequest;
import app.request.ChatTypingRequest;
import app.request.UserFriendRequest;

import java.util.Objects;

import java.util.Timer;

import callback.CallbackListener;

import handler.RequestCallback;

import nl.overv.vreemden.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseDialogFragment;

import timber.log.Timber;

import event.ChatTypingEvent;
import event.FriendRequestEvent;

public class BaseChatFragment extends Fragment implements
    PublisherControlFragment.PublisherControlListener,
    ChatMessageInputFragment.MessageInputCallbacks {

    @BindView(R.id.chatInputContainer)
    FrameLayout chatInputContainer;
    @BindView(R.id.messageEdit)
    EditText messageEdit;
    @BindView(R.id.navigationSpacer)
    View navigationSpacer;

    /**
     * Created on the first onViewProfile call and reused afterwards, so the identifier stays the
     * one it was created with.
     */
    public UserProfileDialog profileDialog;
    /**
     * Holds the pending reset of the typing subtitle, and is null when none is scheduled.
     */
    public Timer typingTimer;

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregistration in onStop, so events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this);
        final FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        final ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        // The host must provide a support action bar; otherwise requireNonNull throws.
        Objects.requireNonNull(actionBar);
        actionBar.setSubtitle(null);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // Cancelling here keeps a pending reset task from firing after the fragment has stopped.
        if (typingTimer != null) {
            typingTimer.cancel();
            typingTimer = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The cast requires the host to be a DiscoverActivity; any other host throws a
        // ClassCastException here.
        DiscoverActivity activity = (DiscoverActivity) getActivity();
        Objects.requireNonNull(activity);
        activity.cancelNotification();
        super.onDestroy();
    }

    @Override
    public void onNewSearchRequested() {
        ChatManager.getInstance().stop(true, true, null);
    }

    @Override
    public void onViewProfile() {
        final ChatInfo chatInfo = ChatManager.getInstance().session;
        if (chatInfo == null) {
            Timber.w(new Exception("Expected chat properties here"));
            return;
        }
        final String userIdentifier = chatInfo.userIdentifier;
        if (userIdentifier == null) {
            n1_2.p("Expected user identifier here");
            return;
        }

        // No new dialog is created after the first call, so a later session's identifier is not
        // passed in.
        if (profileDialog == null) {
            profileDialog = UserProfileDialog.newInstance(userIdentifier);
        }
        profileDialog.show(getChildFragmentManager());
    }

    @Override
    public void onToggleMessageInput() {
        final Context activity = getActivity();
        Objects.requireNonNull(activity);
        final InputMethodManager inputMethodManager =
            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The current visibility decides the keyboard action. A visible input loses focus and
        // hides the keyboard, a hidden one gains focus and shows it, and then the visibility is
        // flipped.
        boolean visible = chatInputContainer.getVisibility() == View.VISIBLE;
        if (visible) {
            messageEdit.clearFocus();
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            messageEdit.requestFocus();
            if (inputMethodManager != null)
                inputMethodManager.showSoftInput(messageEdit, InputMethodManager.SHOW_IMPLICIT);
        }
        visible = !visible;
        chatInputContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLikeSubscriber() {
        final ChatInfo chatInfo = ChatManager.getInstance().session;
        if (chatInfo == null) {
            n1_2.p("Chat properties not available");
            return;
        }

        // The like is sent as a friend request naming the session's chat and partner, and its
        // result goes to a RequestCallback.
        UserFriendRequest friendRequest = new UserFriendRequest();
        friendRequest.chatIdentifier = chatInfo.chatIdentifier;
        friendRequest.targetUserIdentifier = chatInfo.userIdentifier;
        friendRequest.send().addListener(
            new RequestCallback(4, this, friendRequest)
        );
    }

    @Override
    public void onReport() {
        final BaseDialogFragment reportDialog = new DiscoverReportDialog();
        reportDialog.listener = new CallbackListener(3, this, reportDialog);
        reportDialog.show(getChildFragmentManager());
    }

    @Override
    public void onTypingChanged(boolean typing) {
        // Any failure, including a missing session caught by requireNonNull, is only logged, so a
        // typing change never throws to its caller.
        try {
            final ChatTypingRequest typingRequest = new ChatTypingRequest();
            final ChatInfo chatInfo = ChatManager.getInstance().session;
            Objects.requireNonNull(chatInfo);
            typingRequest.chatIdentifier = chatInfo.chatIdentifier;
            typingRequest.typing = typing;
            typingRequest.send();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void onMessageSubmitted(ChatMessage message) {
        if (!message.local) {
            n1_2.p("Tried to send a remote chat message");
            return;
        }

        final ChatInfo chatInfo = ChatManager.getInstance().session;
        final String chatIdentifier = chatInfo != null ? chatInfo.chatIdentifier : null;
        if (chatIdentifier == null) {
            n1_2.p("Chat identifier not available");
            return;
        }

        final ChatMessageRequest messageRequest = new ChatMessageRequest();
        messageRequest.chatIdentifier = chatIdentifier;
        messageRequest.text = message.text;
        messageRequest.imageUrl = message.imageUri;
        // The request is sent before the message is posted to the UI thread.
        messageRequest.send();

        final Activity activity = requireActivity();
        activity.runOnUiThread(new DispatchTask(message, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTypingStateEvent(ChatTypingEvent typingEvent) {
        final ChatInfo chatInfo = ChatManager.getInstance().session;
        Objects.requireNonNull(chatInfo);
        final String typingIdentifier = typingEvent.chatIdentifier;
        // Ignores events for another chat or with no chat id, but throws if there is no session at
        // all.
        if (typingIdentifier == null || !typingIdentifier.equals(chatInfo.chatIdentifier)) return;

        // Any earlier reset is cancelled, so only the latest typing event schedules one.
        if (typingTimer != null) {
            typingTimer.cancel();
            typingTimer = null;
        }

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Objects.requireNonNull(activity);
        final ActionBar actionBar = activity.getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setSubtitle(typingEvent.typing ? getString(R.string.chat_remote_typing) : null);

        if (typingEvent.typing) {
            // A daemon timer does not keep the process alive. After 5000 ms, the task runs on the
            // timer's thread with this action bar. A not-typing event clears the subtitle at once
            // and schedules nothing.
            typingTimer = new Timer(true);
            typingTimer.schedule(new TypingStatusResetTask(actionBar), 5000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendRequestEvent(FriendRequestEvent event) {
        final ChatInfo chatInfo = ChatManager.getInstance().session;
        Objects.requireNonNull(chatInfo);
        final String userIdentifier = event.userIdentifier;
        // Only error-free events about the current partner show a toast.
        if (userIdentifier == null || !Objects.equals(chatInfo.userIdentifier, userIdentifier) || event.error != null) return;
        if (getContext() == null) {
            n1_2.p("Expected context to be defined");
            return;
        }

        new StyledToast(Toast.LENGTH_LONG, R.style.Toast_Info, getContext(), getString(event.accepted ? R.string.chat_like_accepted : R.string.chat_like_received)).showToast();
    }

    public void reportPartner(final String reason) {
        // Sends the report without a screenshot.
        sendReport(reason, null);
    }

    public final void sendReport(final String reason, final String screenshot) {
        // Hands a task built from the reason and screenshot to the app executor, then posts a task
        // for this fragment through runOnUiThread.
        AppExecutors.getInstance().executor.execute(new com.facebook.appevents.s_2(reason, screenshot, 1));

        final Activity activity = getActivity();
        Objects.requireNonNull(activity);
        activity.runOnUiThread(new androidx.activity.k_2(this, 28));
    }

    public final void updateNavigationSpacer(final Integer spacerHeight) {
        final ViewGroup.LayoutParams layoutParams = navigationSpacer.getLayoutParams();
        int height;

        if (spacerHeight != null) {
            height = spacerHeight;
        } else {
            DiscoverActivity activity = (DiscoverActivity) getActivity();
            Objects.requireNonNull(activity);
            // Without an explicit height, a missing inset uses the navigation bar height. An inset
            // equal to that height gives 0 (for example, bar 48 and inset 48), and any other
            // inset, such as 0, keeps 48.
            height = activity.windowBottomInset == null ? activity.navigationBarHeight :
                (Objects.equals(activity.navigationBarHeight, activity.windowBottomInset) ? 0 : activity.navigationBarHeight);
        }
        layoutParams.height = height;
        navigationSpacer.setLayoutParams(layoutParams);
    }

}
