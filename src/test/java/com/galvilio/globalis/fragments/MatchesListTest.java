package com.galvilio.globalis.fragments;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chat.MatchSync;
import nl.overv.vreemden.R;

@RunWith(RobolectricTestRunner.class)
public class MatchesListTest extends MatchTestBase {

    /**
     * Adds the fragment synchronously with commitNow. It then idles the main looper once, through
     * waitFor with a condition that is already true, so that whatever the fragment posted while
     * starting has run before the test reads its views.
     */
    static MatchesFragment showList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MatchesFragment fragment = new MatchesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> true);
        return fragment;
    }

    /**
     * Returns the text of the TextView with the given id inside a row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noMatchesShowsTheEmptyState() {
        MatchesFragment fragment = showList();
        assertEquals(View.VISIBLE, fragment.emptyStateLayout.getVisibility());
        assertEquals(View.GONE, fragment.list.getVisibility());
    }

    @Test
    public void storedMatchesAreListedUnreadFirstWithLastMessageAndBadge() throws Exception {
        // Match 7 has the app's user as participant 2 and two messages. The test expects "latest"
        // from participant 1 as the row's last message because its timestamp is later, even though
        // it comes first in the array.
        MatchSync.syncMatch(json("{\"id\": 7, \"participantId\": 2, \"start\": \"2026-12-12T17:00:00.000Z\","
                + " \"participants\": {\"1\": {\"userIdentifier\": \"u-7\"}, \"2\": {\"userIdentifier\": \"me\"}},"
                + " \"messages\": [{\"id\": 1, \"participantId\": 1, \"text\": \"latest\", \"timestamp\": \"2026-12-12T18:02:00.000Z\"},"
                + " {\"id\": 2, \"participantId\": 2, \"text\": \"first\", \"timestamp\": \"2026-12-12T18:01:00.000Z\"}]}"));
        // Match 8 has no messages at all, so its row is expected to show the new-match notice in
        // italics and still carry the badge.
        MatchSync.syncMatch(json("{\"id\": 8, \"participantId\": 1, \"start\": \"2026-12-12T18:00:00.000Z\","
                + " \"participants\": {\"1\": {\"userIdentifier\": \"me\"}, \"2\": {\"userIdentifier\": \"u-8\"}}}"));
        MatchesFragment fragment = showList();
        assertEquals(View.GONE, fragment.emptyStateLayout.getVisibility());
        assertEquals(2, fragment.adapter.getCount());

        // Position 0 must be match 7, the one holding the partner's unread message. Its partner
        // has no profile name here, so the row reads "Anonymous".
        View unread = fragment.adapter.getView(0, null, fragment.list);
        assertEquals("Anonymous", text(unread, R.id.nameText));
        assertEquals("latest", text(unread, R.id.lastMessageText));
        assertEquals(View.VISIBLE, unread.findViewById(R.id.badge).getVisibility());

        View fresh = fragment.adapter.getView(1, null, fragment.list);
        TextView notice = fresh.findViewById(R.id.lastMessageText);
        assertEquals(fragment.getString(R.string.matches_message_new), notice.getText().toString());
        assertEquals(Typeface.ITALIC, notice.getTypeface().getStyle());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.badge).getVisibility());
    }

    @Test
    public void thePartnersProfileNameIsLoadedIntoTheList() throws Exception {
        matchWithPeer();
        peer.request("localEditProfile", new JSONObject().put("profile", new JSONObject().put("name", "Alice")
                .put("gender", "female").put("birthDay", 3).put("birthMonth", 4).put("birthYear", 1990)));
        MatchesFragment fragment = showList();
        // The adapter may fill only after later looper turns, so the test waits for exactly one
        // row.
        waitFor(() -> fragment.adapter.getCount() == 1);
        fragment.adapter.getView(0, null, fragment.list);
        // The row may have cached the profile before the edit: the cache's timer refreshes it.
        bc.ProfileCache.timerTask.run();
        // Rebuilds the row on every looper turn until its name reads "Alice". waitFor fails the
        // test after 10 s.
        waitFor(() -> text(fragment.adapter.getView(0, null, fragment.list), R.id.nameText).equals("Alice"));
    }
}
