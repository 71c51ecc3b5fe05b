/*
 * Renders one row per match from a Realm collection, showing the other participant's avatar and
 * name, a badge, the newest message and an activity time. Names and avatars come from
 * ProfileCache's shared static map. A user seen for the first time gets a new empty entry, and the
 * row shows the anonymous name and default avatar until a later bind finds a profile in that
 * entry. Binding a row also starts ProfileCache's shared timer task if none is running. The
 * adapter starts with no data, so rows are filled only after the base adapter is given a
 * collection.
 */
package com.galvilio.globalis.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import bc.ProfileCache;
import bc.ProfileCacheEntry;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import gc.ChatMessage;
import app.model.Match;
import app.model.Participant;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import user.UserProfile;

import io.realm.RealmBaseAdapter;
import io.realm.Sort;

import java.util.Objects;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import le.TimeFormatter;

import nl.overv.vreemden.R;

import timber.log.Timber;

/**
 * Adapter for creating a list of cached matches.
 */
public final class MatchesListAdapter extends RealmBaseAdapter<Match> implements ListAdapter {
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A reused row brings its holder in the tag. This step comes before the data checks, so
        // even an early return hands back a row with a holder attached.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.matches_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Access match
        List<Match> adapterData = this.adapterData;
        if (adapterData == null) {
            Timber.v("No adapter data for matches");
            return convertView;
        }
        Match match = adapterData.get(position);

        // Access participant details
        Participant participant = match.getParticipant();
        if (participant == null) {
            Timber.e(new NullPointerException("Participant model is null"));
            return convertView;
        }
        String userId = participant.getUserId();
        if (userId == null) {
            Timber.e(new NullPointerException("Participant user identifier is null"));
            return convertView;
        }

        // Start the periodic profile cache task if it is not running yet
        if (ProfileCache.timer == null) {
            // The cache task runs every 300000 ms (five minutes), the first run also after 300000
            // ms. The timer is static and shared, so once it is set no later row schedules it
            // again.
            Timer timer = ProfileCache.timer = new Timer();
            try {
                timer.scheduleAtFixedRate(ProfileCache.timerTask, 300000L, 300000L);
            } catch (IllegalStateException e) {
                Timber.e(e);
                ProfileCache.timer = null;
            }
        }

        // Access cached profile to show participant name and image
        HashMap<String, ProfileCacheEntry> entries = ProfileCache.entries;
        UserProfile profile;
        // An unseen user gets a new entry and no profile on this pass; the row shows defaults
        // until the entry holds a profile and the row is bound again.
        if (!entries.containsKey(userId)) {
            // Register a new cache entry for this user
            entries.put(userId, new ProfileCacheEntry(userId));
            profile = null;
        } else {
            ProfileCacheEntry entry = entries.get(userId);
            // The key was checked just above, so a null here can only mean a null value was stored
            // for it.
            Objects.requireNonNull(entry);
            profile = entry.profile;
        }

        // Update participant avatar image if needed
        String avatarUrl = profile != null ? profile.avatarUrl : null;
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            // The avatar tag holds the URL now shown, or "default" for the placeholder, and Glide
            // runs only when it changes. For example, rebinding the same match with the same URL
            // does nothing.
            if (!Objects.equals(holder.avatarImage.getTag(), avatarUrl)) {
                holder.avatarImage.setTag(avatarUrl);
                RequestOptions options = new RequestOptions()
                        .circleCrop();
                Context context = parent.getContext();
                Glide.with(context).load(avatarUrl).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(holder.avatarImage);
            }
        } else if (!Objects.equals(holder.avatarImage.getTag(), "default")) {
            holder.avatarImage.setTag("default");
            // Clearing cancels any pending load into this view, so a late image cannot replace the
            // placeholder.
            Glide.with(parent.getContext()).clear(holder.avatarImage);
            holder.avatarImage.setImageResource(R.drawable.icon_account_circle_colored);
        }

        // Update participant name if needed
        String name = profile != null ? profile.name : null;
        if (name == null || name.isEmpty()) {
            name = parent.getContext().getString(R.string.anonymous);
        }
        holder.nameText.setText(name);

        // Show match badge
        holder.badge.setVisibility(match.hasBadge() ? View.VISIBLE : View.GONE);

        // Access last message
        ChatMessage message = !match.getMessages().isEmpty() ? match.getMessages().sort("timestamp", Sort.DESCENDING).first() : null;

        // Update last message and timestamp
        TimeFormatter timeFormatter = new TimeFormatter();
        // The newest message comes from sorting by timestamp in descending order, and an empty
        // message list gives null. With no message, or a message without text, the line shows an
        // italic notice: the image notice when the message has an image, otherwise the new-match
        // notice.
        if (message == null || message.getText() == null) {
            // Show image notice if there is an image without text
            int noticeRes = (message != null && message.getImageUrl() != null) ? R.string.matches_message_image : R.string.matches_message_new;
            holder.lastMessageText.setText(noticeRes);
            holder.lastMessageText.setTypeface(null, Typeface.ITALIC);
        } else {
            holder.lastMessageText.setText(message.getText());
            holder.lastMessageText.setTypeface(null, Typeface.NORMAL);
            holder.activityText.setText(timeFormatter.format(message.getTimestamp()));
        }
        // The activity time is set on every bind, from the newest message's timestamp or, with no
        // messages, from the match's last activity. This replaces the time set in the branch
        // above.
        holder.activityText.setText(timeFormatter.format(message != null ? message.getTimestamp() : match.getLastActivity()));

        return convertView;
    }

    /**
     * The adapter starts with no data; getView returns rows without match details until the base
     * adapter is given a collection.
     */
    public MatchesListAdapter() {
        super(null);
    }

    /**
     * Row holder stored as the row's tag. All five fields are bound through findRequiredView, so
     * none is null once the constructor returns.
     */
    public static class ViewHolder {
        @BindView(R.id.avatarImage)
        ImageView avatarImage;

        @BindView(R.id.activityText)
        TextView activityText;

        @BindView(R.id.lastMessageText)
        TextView lastMessageText;

        @BindView(R.id.nameText)
        TextView nameText;

        @BindView(R.id.badge)
        ImageView badge;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
