/*
 * Shows one match's conversation and sends what the user writes to it. onCreate reads the match id
 * from the intent before the base class builds the layout. In one Realm session it then clears the
 * match's new and unread flags and titles the screen with the partner's cached profile name.
 * Outgoing messages and the user's typing state go to the server as requests keyed by matchId.
 * EventBus events for this match show the partner typing or close the screen.
 */
package com.galvilio.globalis.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.galvilio.globalis.discover.TypingStatusResetTask;
import com.galvilio.globalis.misc.chat.ChatMessageInputFragment;

import java.util.Timer;

import app.callback.ActivityClickListener;
import app.events.MatchRemovedEvent;
import app.model.Match;
import app.model.Participant;
import app.request.ChatTypingRequest;
import app.request.MatchMessageOrProfileRequest;
import bc.ProfileCacheEntry;
import bc.ProfileCache;
import event.ChatTypingEvent;
import gc.ChatMessage;
import io.realm.Realm;
import nl.overv.vreemden.R;

/**
 * One match: its conversation (MatchMessagesFragment, declared in the layout) and the message
 * input. Opening it marks the match read.
 */
public class MatchActivity extends BaseActivity implements ChatMessageInputFragment.MessageInputCallbacks {
    /**
     * Read from the intent extra "matchId", and 0 when the extra is missing; every request and
     * event check here is keyed by it.
     */
    public Long matchId;
    /**
     * Non-null only while a reset of the typing subtitle is scheduled; each typing event replaces
     * it.
     */
    public Timer typingTimer;

    @Override
    public int getLayoutId() {
        return R.layout.match_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the layout's fragments are created, as they read it.
        matchId = getIntent().getLongExtra("matchId", 0L);
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The instance is closed in finally, so it is released even when the query or the
        // transaction throws.
        Realm realm = Realm.getDefaultInstance();
        try {
            Match match = realm.where(Match.class).equalTo("id", matchId).findFirst();
            // When no Match has this id (as with the default 0), the flags and the title are left
            // as they are.
            if (match != null) {
                // Both flags of the managed object are changed together inside one write
                // transaction.
                realm.executeTransaction(r -> {
                    match.isNew = false;
                    match.isUnread = false;
                });
                Participant participant = match.getParticipant();
                // The name comes from ProfileCache under the participant's user id; a missing
                // participant, entry, profile or name, or an empty name, gives the anonymous
                // label.
                ProfileCacheEntry entry = participant != null ? ProfileCache.entries.get(participant.getUserId()) : null;
                String name = entry != null && entry.profile != null ? entry.profile.name : null;
                setTitle(name == null || name.isEmpty() ? getString(R.string.anonymous) : name);
            }
        } finally {
            realm.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.match_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_match_remove) {
            // Removal goes ahead only through the positive button's listener; the negative button
            // just closes the dialog.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.match_remove_confirm)
                    .setPositiveButton(R.string.match_remove, new ActivityClickListener(this, 1))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMessageSubmitted(chat.ChatMessage message) {
        sendMessage(message.text, message.imageUri);
    }

    /**
     * Sends a message; it shows once the server hands the match back with it.
     */
    public void sendMessage(String text, String imageUrl) {
        ChatMessage message = new ChatMessage();
        message.text = text;
        message.imageUrl = imageUrl;
        MatchMessageOrProfileRequest request = new MatchMessageOrProfileRequest(0);
        // The request is addressed to this match by its id; nothing is added to the screen here.
        request.target = matchId;
        request.data = message;
        request.send();
    }

    @Override
    public void onTypingChanged(boolean typing) {
        ChatTypingRequest request = new ChatTypingRequest();
        request.chatId = matchId;
        request.typing = typing;
        request.send();
    }

    /**
     * The partner's typing shows as the subtitle, as in the discover chat, until they stop or for 5 seconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTypingStateEvent(ChatTypingEvent typingEvent) {
        // The event's chat id is a string, so the match id is compared in decimal form (42 as
        // "42"); events for other chats are ignored.
        if (!String.valueOf(matchId).equals(typingEvent.chatIdentifier) || getSupportActionBar() == null) return;
        // Cancelling the pending reset first keeps an earlier reset from clearing a later typing
        // state: typing at 0 s and again at 3 s clears the subtitle at 8 s, not 5 s.
        if (typingTimer != null) {
            typingTimer.cancel();
            typingTimer = null;
        }
        getSupportActionBar().setSubtitle(typingEvent.typing ? getString(R.string.chat_remote_typing) : null);
        if (typingEvent.typing) {
            typingTimer = new Timer(true);
            typingTimer.schedule(new TypingStatusResetTask(getSupportActionBar()), 5000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchRemoved(MatchRemovedEvent event) {
        // Only the removal of this screen's match closes it.
        if (event.matchId == matchId) {
            finish();
        }
    }
}
