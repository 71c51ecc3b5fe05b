package com.galvilio.globalis.fragments;

import android.view.View;

import t2.b_2;

/**
 * Forwards a tap on the log in button to MatchesFragment.logInButtonClick.
 */
public final class LogInClickListener extends b_2 {
  public final MatchesFragment fragment;

  public LogInClickListener(MatchesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.logInButtonClick();
  }
}
