/*
 * Debounced click handler for the report button that forwards to PublisherControlFragment.report,
 * which calls the current listener's onReport.
 */
package com.galvilio.globalis.misc.chat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ReportClickListener extends DebouncingOnClickListener {
  public final PublisherControlFragment fragment;

  public ReportClickListener(PublisherControlFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.report();
  }
}
