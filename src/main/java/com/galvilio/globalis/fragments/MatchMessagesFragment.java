package com.galvilio.globalis.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.globalis.activities.MatchActivity;
import com.galvilio.globalis.adapters.MatchMessageAdapter;
import com.galvilio.globalis.ui.ChatMessagesListView;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Objects;

import app.model.Match;

import nl.overv.vreemden.R;

import styleable.MatchMessagesStyleable;

import timber.log.Timber;

/**
 * Fragment presenting messages for a match. The match is taken from the hosting MatchActivity.
 */
public class MatchMessagesFragment extends Fragment {

    // Fading enabled
    public boolean fadingEnabled;

    // Database instance
    public Realm realm;

    // Adapter for the messages
    public MatchMessageAdapter messageAdapter;

    // View with messages
    @BindView(R.id.chatMessages)
    ChatMessagesListView messagesView;

    /**
     * Both early returns leave messageAdapter null, so onCreateView then gives the list a null
     * adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Grab the activity
        MatchActivity activity = (MatchActivity) getActivity();

        // The cast above runs first, so a host that is not a MatchActivity throws before this
        // check is reached.
        if (activity == null) {
            Timber.w(new Exception("No activity available"));
            return;
        }

        // Open the local Realm instance if not already open
        if (realm == null)
            realm = Realm.getDefaultInstance();

        // Retrieve the match from the database
        RealmQuery<Match> query = realm.where(Match.class);
        query.equalTo("id", activity.matchId);
        Match match = query.findFirst();

        // Quit if there turned out to be no match
        if (match == null) {
            Timber.w(new Exception("Invalid match"));
            return;
        }

        // Create adapter
        RealmResults messages = match.getMessages().sort("timestamp");
        Context context = getContext();
        // Throws NullPointerException when the fragment has no context, so the adapter is never
        // built without one.
        Objects.requireNonNull(context);
        messageAdapter = new MatchMessageAdapter(context, messages, match.getType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.messages_fragment, container, false);
        ButterKnife.bind(this, view);

        // Apply adapter
        messagesView.setAdapter(messageAdapter);
        messagesView.setFadingEnabled(fadingEnabled);

        return view;
    }

    /**
     * Clearing the field lets a later onCreate on this instance open a new instance instead of
     * reusing a closed one.
     */
    @Override
    public void onDestroy() {
        // Clean up the database instance
        if (realm != null) {
            realm.close();
            realm = null;
        }

        super.onDestroy();
    }

    /**
     * Runs for a fragment declared in a layout; one created in code keeps fadingEnabled at false.
     */
    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);

        // Read attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, MatchMessagesStyleable.attributes);
        // Index 0 is the first entry of MatchMessagesStyleable.attributes; it is false when the
        // attribute is absent.
        fadingEnabled = typedArray.getBoolean(0, false);
        // The TypedArray must not be read after this call.
        typedArray.recycle();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Uses messagesView without a null check, so it relies on onCreateView having run.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Scroll down
        if (messagesView.getCount() > 0) {
            // Selects the last row: with 5 messages, index 4.
            messagesView.setSelection(messagesView.getCount() - 1);
        }

        // Restart fade timer
        messagesView.restartFadeTimer();
    }

}
