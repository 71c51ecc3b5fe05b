/*
 * Wires the publisher control buttons: like, toggle-input, report and view-profile each get a
 * debounced click listener that forwards to the matching fragment method, while search gets a
 * touch listener instead. Only the like and toggle buttons are also stored in fragment fields.
 */
package com.galvilio.globalis.misc.chat;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import nl.overv.vreemden.R;

public class PublisherControlFragment_ViewBinding implements Unbinder {
  public final View likeButtonView;

  public final View toggleMessageInputButtonView;

  public final View searchButtonView;

  public final View reportButtonView;

  public final View viewProfileButtonView;

  /**
   * The search button gets a raw touch listener with no performClick call, and this annotation
   * silences the lint check for that.
   */
  @SuppressLint("ClickableViewAccessibility")
  public PublisherControlFragment_ViewBinding(final PublisherControlFragment target, View source) {
    View view;
    // findRequiredView throws if any of these ids is missing from the layout.
    view = Utils.findRequiredView(source, R.id.likeButton, "field 'likeUserButton' and method 'likeSubscriber'");
    target.likeUserButton = Utils.castView(view, R.id.likeButton, "field 'likeUserButton'", ImageButton.class);
    likeButtonView = view;
    view.setOnClickListener(new LikeClickListener(target));
    view = Utils.findRequiredView(source, R.id.toggleMessageInputButton, "field 'toggleMessageInputButton' and method 'toggleMessageInput'");
    target.toggleMessageInputButton = Utils.castView(view, R.id.toggleMessageInputButton, "field 'toggleMessageInputButton'", ImageButton.class);
    toggleMessageInputButtonView = view;
    view.setOnClickListener(new ToggleMessageInputClickListener(target));
    view = Utils.findRequiredView(source, R.id.reportButton, "method 'report'");
    reportButtonView = view;
    view.setOnClickListener(new ReportClickListener(target));
    view = Utils.findRequiredView(source, R.id.viewProfileButton, "method 'viewProfile'");
    viewProfileButtonView = view;
    view.setOnClickListener(new ViewProfileClickListener(target));
    // Touch rather than click, so press and release reach onSearchButtonTouch separately.
    view = Utils.findRequiredView(source, R.id.searchButton, "method 'onSearchButtonTouch'");
    searchButtonView = view;
    view.setOnTouchListener(new SearchTouchListener(target));
  }

  @Override
  public void unbind() {
  }
}
