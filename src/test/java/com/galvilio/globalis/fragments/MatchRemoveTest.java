/*
 * Robolectric test that removing a match from its conversation screen, once confirmed in the alert
 * dialog, deletes it from Realm, empties the visible matches list to its empty state and finishes
 * the screen. It reuses MatchesListTest.showList and MatchActivityTest.open on a match made with
 * the base class's peer.
 */
package com.galvilio.globalis.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galvilio.globalis.activities.MatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model.Match;
import nl.overv.vreemden.R;

@RunWith(RobolectricTestRunner.class)
public class MatchRemoveTest extends MatchTestBase {

    @Test
    public void aConfirmedRemovalDeletesTheMatchAndClosesIt() throws Exception {
        long matchId = matchWithPeer();
        MatchesFragment list = MatchesListTest.showList();
        // The list is seen holding the match first, so its later drop to zero comes from the
        // removal.
        waitFor(() -> list.adapter.getCount() == 1);

        MatchActivity activity = MatchActivityTest.open(matchId);
        shadowOf(activity).clickMenuItem(R.id.action_match_remove);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Deletion, list update and finishing happen asynchronously and are awaited in that order.
        waitFor(() -> realm.where(Match.class).count() == 0);
        waitFor(() -> list.adapter.getCount() == 0);
        assertEquals(View.VISIBLE, list.emptyStateLayout.getVisibility());
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
