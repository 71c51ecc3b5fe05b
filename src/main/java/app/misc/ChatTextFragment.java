/*
 * Shows the text-chat screen inside a DiscoverActivity: it inflates and binds its layout, sends
 * the toolbar's home button to the activity's back handling, and sets the action bar title each
 * time it starts.
 */
package app.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import butterknife.ButterKnife;

import com.galvilio.globalis.discover.BaseChatFragment;
import com.galvilio.globalis.discover.DiscoverActivity;

import java.util.Objects;

import nl.overv.vreemden.R;

public class ChatTextFragment extends BaseChatFragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.chat_text_layout, viewGroup, false);
        ButterKnife.bind(this, view);
        // Runs after ButterKnife binding, so the spacer update sees the bound views.
        updateNavigationSpacer(null);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            ComponentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            activity.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast assumes the host is a DiscoverActivity; a detached fragment or a missing action
        // bar throws a NullPointerException from requireNonNull.
        DiscoverActivity activity = (DiscoverActivity) getActivity();
        Objects.requireNonNull(activity);
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(R.string.chat_text);
    }
}
