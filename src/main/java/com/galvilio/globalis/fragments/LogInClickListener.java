/*
 * Forwards a debounced click on the log-in button to MatchesFragment.logInButtonClick, using the
 * fragment fixed at construction.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LogInClickListener extends DebouncingOnClickListener {
  public final MatchesFragment fragment;

  public LogInClickListener(MatchesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.logInButtonClick();
  }
}
