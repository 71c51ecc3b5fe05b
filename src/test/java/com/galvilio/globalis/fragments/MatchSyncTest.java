/*
 * Robolectric tests of storing matches from the server. The first stores a match made with a peer
 * and its incoming message, then runs a later full resync that must not duplicate anything. The
 * second feeds a LocalMatchesRequest batch in which the bad entries are dropped while the rest is
 * kept.
 */
package com.galvilio.globalis.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.Match;
import app.request.LocalMatchesRequest;
import app.work.IndexedAction;
import gc.ChatMessage;

@RunWith(RobolectricTestRunner.class)
public class MatchSyncTest extends MatchTestBase {

    @Test
    public void matchesAndMessagesFromTheServerAreStored() throws Exception {
        long matchId = matchWithPeer();
        Match match = realm.where(Match.class).findFirst();
        // getParticipant is the other side, here the peer; only that one participant is kept, and
        // a new match carries a badge.
        assertEquals(peer.userIdentifier, match.getParticipant().getUserId());
        assertEquals(1, match.getParticipants().size());
        assertTrue(match.hasBadge());

        peer.request("matchMessage", new JSONObject().put("matchId", matchId).put("text", "Hello there"));
        waitFor(() -> match.getMessages().size() == 1);
        ChatMessage message = match.getMessages().get(0);
        assertEquals("Hello there", message.getText());
        // A message from the peer has a sender type different from the match's own type, and it
        // marks the match unread.
        assertFalse(message.getSenderType().equals(match.getType()));
        assertTrue(match.isUnread);

        // The sync asked for after a log-in lists the stored match; its messages are not doubled.
        new IndexedAction(7).run();
        // The resync runs in the background, so the test sleeps before checking that neither the
        // match nor its message was stored twice.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(1, realm.where(Match.class).count());
        assertEquals(1, match.getMessages().size());
    }

    @Test
    public void aBadMatchIsSkippedAndTheRestOfTheBatchIsStored() throws Exception {
        // handleResponse is called directly with a prepared response, without a server.
        new LocalMatchesRequest().handleResponse(json("{\"matches\": ["
                + "{\"id\": 5, \"participantId\": 1, \"participants\": {\"1\": {\"userIdentifier\": \"me\"}, \"2\": {}}},"
                + "{\"id\": 0},"
                + "{\"id\": 6, \"participantId\": 2, \"start\": \"2026-12-12T18:00:00.000Z\","
                + " \"participants\": {\"1\": {\"userIdentifier\": \"u-1\"}, \"2\": {\"userIdentifier\": \"me\"}},"
                + " \"messages\": [{\"id\": 9, \"participantId\": 1, \"imageUrl\": \"http://127.0.0.1/a.png\", \"timestamp\": \"2026-12-12T18:01:00.000Z\"}]}]}"));

        // Match 5 lacks a participant's userIdentifier: it is rolled back, and match 6 still syncs.
        assertNull(realm.where(Match.class).equalTo("id", 5L).findFirst());
        // participantId 2 marks the local side ("me"), so getParticipant yields participant 1,
        // u-1; the message's image URL is kept.
        Match match = realm.where(Match.class).equalTo("id", 6L).findFirst();
        assertEquals("u-1", match.getParticipant().getUserId());
        assertEquals("http://127.0.0.1/a.png", match.getMessages().first().getImageUrl());
        // The entry holding only id 0 is not stored either: one match in total.
        assertEquals(1, realm.where(Match.class).count());
    }
}
