/*
 * Robolectric tests of the match conversation screen, fed by a MatchPeer connected as the other
 * user of the match. They cover messages stored before opening, messages sent from the input or
 * received live, the partner's typing state in the subtitle, and rows that cannot be rendered
 * normally. The static helpers open the screen for a match id and read its message fragment and
 * row texts; MatchRemoveTest reuses open.
 */
package com.galvilio.globalis.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvilio.globalis.activities.MatchActivity;
import com.galvilio.globalis.adapters.MatchMessageAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.MatchSync;
import app.model.Match;
import nl.overv.vreemden.R;

@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest extends MatchTestBase {

    static MatchActivity open(long matchId) {
        // The match is chosen through the long "matchId" extra; setup() makes the message fragment
        // available as soon as this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class).putExtra("matchId", matchId);
        return Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
    }

    static String text(View row, int id) {
        // Throws if the id is missing from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static MatchMessagesFragment messages(MatchActivity activity) {
        return (MatchMessagesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.matchMessagesFragment);
    }

    @Test
    public void theConversationShowsBothSidesAndMessagesSentAndReceived() throws Exception {
        long matchId = matchWithPeer();
        // The peer's request is acknowledged before it returns, but the local store is updated
        // asynchronously, hence the wait.
        peer.request("matchMessage", new JSONObject().put("matchId", matchId).put("text", "Hi from the peer"));
        Match match = realm.where(Match.class).findFirst();
        waitFor(() -> match.getMessages().size() == 1);

        MatchActivity activity = open(matchId);
        MatchMessagesFragment fragment = messages(activity);
        MatchMessageAdapter adapter = fragment.messageAdapter;
        assertEquals(1, adapter.getCount());
        assertEquals(2, adapter.getItemViewType(0));
        // Received messages use view type 2 and own messages type 1, per these assertions; opening
        // the conversation clears the match's badge.
        assertFalse(match.hasBadge());

        // Typed and sent through the message input.
        ((TextView) activity.findViewById(R.id.messageEdit)).setText("Hello back");
        activity.findViewById(R.id.sendButton).performClick();
        // The sent message joins the adapter asynchronously, so the count is awaited.
        waitFor(() -> adapter.getCount() == 2);
        assertEquals(1, adapter.getItemViewType(1));
        // A row is inflated for position 1 with the fragment's list as parent, to read the
        // rendered text.
        assertEquals("Hello back", text(adapter.getView(1, null, fragment.messagesView), R.id.text));

        peer.request("matchMessage", new JSONObject().put("matchId", matchId).put("text", "How are you?"));
        // A message arriving while the screen is open is appended at the end, at position 2.
        waitFor(() -> adapter.getCount() == 3);
        assertEquals("How are you?", adapter.getItem(2).getText());
    }

    @Test
    public void thePartnersTypingShowsUntilTheyStop() throws Exception {
        long matchId = matchWithPeer();
        MatchActivity activity = open(matchId);
        String typing = activity.getString(R.string.chat_remote_typing);
        // Typing events are keyed by chatIdentifier, here the match id. true puts the typing
        // string in the subtitle, and false removes it, leaving null.
        peer.request("chatTypingState", new JSONObject().put("chatIdentifier", matchId).put("typing", true));
        waitFor(() -> typing.equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
        peer.request("chatTypingState", new JSONObject().put("chatIdentifier", matchId).put("typing", false));
        waitFor(() -> activity.getSupportActionBar().getSubtitle() == null);
    }

    @Test
    public void messagesThatCannotBeShownDoNotBreakTheList() throws Exception {
        // No participantId: the local side is unknown, and the first message has no content.
        MatchSync.syncMatch(json("{\"id\": 11, \"participants\": {\"1\": {\"userIdentifier\": \"u-1\"}},"
                + " \"messages\": [{\"id\": 1, \"participantId\": 1, \"timestamp\": \"2026-12-12T18:01:00.000Z\"},"
                + " {\"id\": 2, \"participantId\": 1, \"text\": \"hey\", \"timestamp\": \"2026-12-12T18:02:00.000Z\"}]}"));
        // Opened with the literal id 11 from the JSON above, without any peer.
        MatchActivity activity = open(11);
        MatchMessagesFragment fragment = messages(activity);
        MatchMessageAdapter adapter = fragment.messageAdapter;
        // Both messages stay in the list; the first, which has no text, renders the unknown-type
        // string instead of failing.
        assertEquals(2, adapter.getCount());
        View unknown = adapter.getView(0, null, fragment.messagesView);
        assertEquals(activity.getString(R.string.chat_unknown_message_type), text(unknown, R.id.text));
        assertEquals("hey", text(adapter.getView(1, null, fragment.messagesView), R.id.text));
    }
}
