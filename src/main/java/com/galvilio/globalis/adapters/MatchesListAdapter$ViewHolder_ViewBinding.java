/*
 * Fills the five views of a match row holder from the row view. Every lookup uses
 * findRequiredView, so a row layout missing any of these ids throws at binding time, and castView
 * throws if a view has a different type; the adapter can therefore use the fields without null
 * checks. unbind is empty, so the holder keeps its references.
 */
package com.galvilio.globalis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.overv.vreemden.R;

public class MatchesListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public MatchesListAdapter$ViewHolder_ViewBinding(MatchesListAdapter.ViewHolder holder, View view) {
        holder.nameText = Utils.castView(Utils.findRequiredView(view, R.id.nameText, "field 'nameText'"), R.id.nameText, "field 'nameText'", TextView.class);
        holder.lastMessageText = Utils.castView(Utils.findRequiredView(view, R.id.lastMessageText, "field 'lastMessageText'"), R.id.lastMessageText, "field 'lastMessageText'", TextView.class);
        holder.activityText = Utils.castView(Utils.findRequiredView(view, R.id.activityText, "field 'activityText'"), R.id.activityText, "field 'activityText'", TextView.class);
        holder.avatarImage = Utils.castView(Utils.findRequiredView(view, R.id.avatarImage, "field 'avatarImage'"), R.id.avatarImage, "field 'avatarImage'", ImageView.class);
        holder.badge = Utils.castView(Utils.findRequiredView(view, R.id.badge, "field 'badge'"), R.id.badge, "field 'badge'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
