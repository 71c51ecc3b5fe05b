package com.galvilio.globalis.fragments;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.chat.UserCredentials;

import com.google.android.material.card.MaterialCardView;
import com.galvilio.globalis.activities.HomeActivity;
import com.galvilio.globalis.activities.ProfileActivity;
import com.galvilio.globalis.adapters.MatchesListAdapter;

import events.UserProfileEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import listeners.MatchItemClickListener;

import app.model.Match;

import nl.overv.vreemden.R;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment presenting an overview of all matches in a list.
 */
public class MatchesFragment extends Fragment {

    // Views
    @BindView(R.id.matchesList)
    ListView list;

    @BindView(R.id.emptyStateLayout)
    LinearLayout emptyStateLayout;

    @BindView(R.id.logInReminderLayout)
    MaterialCardView logInReminderLayout;

    // Database instance
    public Realm realm;

    // Adapter for the list
    public MatchesListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Open the local Realm instance if not already open
        if (realm == null)
            realm = Realm.getDefaultInstance();

        // Configure adapter
        RealmQuery<Match> query = realm.where(Match.class);
        query.sort("isUnread", Sort.DESCENDING, "start", Sort.DESCENDING);

        // Make sure an async query can be created on this thread
        // The guard's message is about async queries on the current thread, so this setup expects
        // a thread that supports them.
        RealmResults<Match> matches = query.findAllAsync();

        // Built in onCreate, so the adapter outlives view recreation and is reused by each new
        // view.
        this.adapter = new MatchesListAdapter();
        this.adapter.updateData(matches);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.matches_fragment, container, false);
        ButterKnife.bind(this, view);

        // Apply the adapter to the list
        list.setAdapter(adapter);

        // Set up list item tap callback
        list.setOnItemClickListener(new MatchItemClickListener(this));

        // Update empty state appropriately
        adapter.registerDataSetObserver(dataObserver);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed here because the observer only reacts to later data changes.
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        // Clean up the database instance
        if (realm != null) {
            realm.close();
            realm = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // De-register observer
        adapter.unregisterDataSetObserver(dataObserver);

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // Paired with the matching call in onStop; the two must stay balanced across start and
        // stop.
        EventBus.getDefault().register(this);

        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Runs on the main thread per its annotation, since it touches the adapter behind the visible
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfile(UserProfileEvent event) {
        // Refresh the adapter
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Update the visibility of the empty layout.
     */
    public void updateEmptyState() {
        // A missing adapter counts as empty.
        boolean showEmpty = adapter == null || adapter.getCount() == 0;

        emptyStateLayout.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        list.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        // The reminder shows only when there are matches and UserCredentials.enabled is false; an
        // empty list hides it.
        logInReminderLayout.setVisibility(showEmpty || UserCredentials.enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Observer that updates the empty state when the data changes.
     */
    public final DataSetObserver dataObserver = new DataSetObserver() {
        // Both callbacks touch the views, which is why the observer is registered only while the
        // view exists.
        @Override
        public void onChanged() {
            super.onChanged();

            updateEmptyState();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();

            updateEmptyState();
        }
    };

    @OnClick(R.id.logInButton)
    public void logInButtonClick() {
        // Only a HomeActivity host opens the profile; a tap under any other host is ignored.
        if (getActivity() == null || !(getActivity() instanceof HomeActivity)) {
            return;
        }

        // Navigate to the profile
        HomeActivity activity = (HomeActivity) getActivity();
        activity.startActivity(new Intent(activity, ProfileActivity.class));
    }
}
