/*
 * Stores the matches list, empty-state layout and log-in reminder card into MatchesFragment's
 * fields. It wires the log-in button to a debounced LogInClickListener that calls
 * logInButtonClick. The button is looked up without a cast, since only its click listener is
 * needed. The other lookups cast and throw IllegalStateException when an id is missing or the type
 * does not match.
 */
package com.galvilio.globalis.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import com.google.android.material.card.MaterialCardView;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;

public class MatchesFragment_ViewBinding implements Unbinder {
  public final View logInButton;

  public MatchesFragment_ViewBinding(MatchesFragment target, View source) {
    target.list = Utils.castView(Utils.findRequiredView(source, R.id.matchesList, "field 'list'"), R.id.matchesList, "field 'list'", ListView.class);
    target.emptyStateLayout = Utils.castView(Utils.findRequiredView(source, R.id.emptyStateLayout, "field 'emptyStateLayout'"), R.id.emptyStateLayout, "field 'emptyStateLayout'", LinearLayout.class);
    target.logInReminderLayout = Utils.castView(Utils.findRequiredView(source, R.id.logInReminderLayout, "field 'logInReminderLayout'"), R.id.logInReminderLayout, "field 'logInReminderLayout'", MaterialCardView.class);
    logInButton = Utils.findRequiredView(source, R.id.logInButton, "method 'logInButtonClick'");
    logInButton.setOnClickListener(new LogInClickListener(target));
  }

  @Override
  public void unbind() {
  }
}
