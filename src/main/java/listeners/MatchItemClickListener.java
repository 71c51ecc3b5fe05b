/*
 * Opens a MatchActivity for the tapped row of the fragment's match list, passing the match's id as
 * the "matchId" extra.
 */
package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvilio.globalis.activities.MatchActivity;
import com.galvilio.globalis.fragments.MatchesFragment;

import app.model.Match;

/**
 * Opens the tapped match in a MatchActivity.
 */
public final class MatchItemClickListener implements AdapterView.OnItemClickListener {
    public final MatchesFragment fragment;

    public MatchItemClickListener(MatchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Match match = fragment.adapter.getItem(position);
        // Nothing happens for a row without a match, or when the fragment is no longer attached,
        // because the Intent needs the activity as its context.
        if (match == null || fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), MatchActivity.class).putExtra("matchId", match.id));
    }
}
