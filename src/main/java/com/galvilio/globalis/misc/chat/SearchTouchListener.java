/*
 * Passes every touch on the search button to onSearchButtonTouch and returns its result, so that
 * method decides whether the event is consumed.
 */
package com.galvilio.globalis.misc.chat;

import android.view.MotionEvent;
import android.view.View;

public final class SearchTouchListener implements View.OnTouchListener {
  public final PublisherControlFragment fragment;

  public SearchTouchListener(PublisherControlFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return fragment.onSearchButtonTouch(view, event);
  }
}
