/*
 * Connects a ProfileFragment to its inflated layout. The constructor looks up each required view
 * by id under source, casts it to the widget type the fragment's field expects and assigns it to
 * that field. Views that react to taps also get a debouncing click listener that calls the
 * matching fragment method, and the binding keeps each of those views in one of its own fields.
 * The layout must already be inflated when the constructor runs, because a missing id makes the
 * lookup throw, with the description string naming the field or method.
 */
package com.galvilio.globalis.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.overv.vreemden.R;

/**
 * Each View field holds a view that received a click listener in the constructor; views bound only
 * as fragment fields get no field here.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  public final View dobInputEditTextView;

  public final View locationInputEditTextView;

  public final View genderInputEditTextView;

  public final View continueButtonView;

  public final View facebookLoginButtonView;

  public final View emailLoginButtonView;

  public final View deviceLogOutButtonView;

  public final View avatarImageButtonView;

  public final View otherLoginButtonView;

  /**
   * target must already declare every field and click method named below, and source must be the
   * root that contains all the ids.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    View view;
    // Binds the outer TextInputLayout; the inner TextInputEditText that takes the click is bound
    // separately next, and the same pairing repeats for location, gender and name.
    target.dobInputEdit = Utils.castView(Utils.findRequiredView(source, R.id.dobInputEdit, "field 'dobInputEdit'"), R.id.dobInputEdit, "field 'dobInputEdit'", TextInputLayout.class);
    // The description appears only in the exception thrown when the id is absent; it names both a
    // field and a method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.dobInputEditText, "field 'dobInputEditText' and method 'openDoBDialog'");
    target.dobInputEditText = Utils.castView(view, R.id.dobInputEditText, "field 'dobInputEditText'", TextInputEditText.class);
    dobInputEditTextView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread runs
    // again, so a quick double tap calls openDoBDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.openDoBDialog();
      }
    });
    target.locationInputEdit = Utils.castView(Utils.findRequiredView(source, R.id.locationInputEdit, "field 'locationInputEdit'"), R.id.locationInputEdit, "field 'locationInputEdit'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.locationInputEditText, "field 'locationInputEditText' and method 'attemptListenToLocation'");
    target.locationInputEditText = Utils.castView(view, R.id.locationInputEditText, "field 'locationInputEditText'", TextInputEditText.class);
    locationInputEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.attemptListenToLocation();
      }
    });
    target.genderInputEdit = Utils.castView(Utils.findRequiredView(source, R.id.genderInputEdit, "field 'genderInputEdit'"), R.id.genderInputEdit, "field 'genderInputEdit'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.genderInputEditText, "field 'genderInputEditText' and method 'openGenderDialog'");
    target.genderInputEditText = Utils.castView(view, R.id.genderInputEditText, "field 'genderInputEditText'", TextInputEditText.class);
    genderInputEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.openGenderDialog();
      }
    });
    // The name pair is bound as plain fields with no click handler, so the binding stores no View
    // for it.
    target.nameInputEdit = Utils.castView(Utils.findRequiredView(source, R.id.nameInputEdit, "field 'nameInputEdit'"), R.id.nameInputEdit, "field 'nameInputEdit'", TextInputLayout.class);
    target.nameInputEditText = Utils.castView(Utils.findRequiredView(source, R.id.nameInputEditText, "field 'nameInputEditText'"), R.id.nameInputEditText, "field 'nameInputEditText'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'continueButtonClick'");
    target.continueButton = Utils.castView(view, R.id.continueButton, "field 'continueButton'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.continueButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookLoginButton, "field 'facebookLoginButton' and method 'facebookLoginButtonClick'");
    target.facebookLoginButton = Utils.castView(view, R.id.facebookLoginButton, "field 'facebookLoginButton'", Button.class);
    facebookLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.facebookLoginButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.emailLoginButton, "field 'emailLoginButton' and method 'emailLoginButtonClick'");
    target.emailLoginButton = Utils.castView(view, R.id.emailLoginButton, "field 'emailLoginButton'", Button.class);
    emailLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.emailLoginButtonClick();
      }
    });
    // The logged-in and logged-out containers are bound as fields only; nothing in this binding
    // switches between them.
    target.loggedInLayout = Utils.castView(Utils.findRequiredView(source, R.id.loggedInLayout, "field 'loggedInLayout'"), R.id.loggedInLayout, "field 'loggedInLayout'", LinearLayout.class);
    target.loggedOutLayout = Utils.castView(Utils.findRequiredView(source, R.id.loggedOutLayout, "field 'loggedOutLayout'"), R.id.loggedOutLayout, "field 'loggedOutLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.deviceLogOutButton, "field 'deviceLogOutButton' and method 'deviceLogoutButtonClick'");
    target.deviceLogOutButton = Utils.castView(view, R.id.deviceLogOutButton, "field 'deviceLogOutButton'", Button.class);
    deviceLogOutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.deviceLogoutButtonClick();
      }
    });
    // Unlike the other buttons, the avatar is cast to ImageButton, so the layout must declare that
    // type or castView throws.
    view = Utils.findRequiredView(source, R.id.avatarImageButton, "field 'avatarImageButton' and method 'onAvatarImageButtonClick'");
    target.avatarImageButton = Utils.castView(view, R.id.avatarImageButton, "field 'avatarImageButton'", ImageButton.class);
    avatarImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onAvatarImageButtonClick();
      }
    });
    // Looked up only for its click method: the fragment gets no field for this button, so
    // otherLoginButtonView is the only reference to it here.
    view = Utils.findRequiredView(source, R.id.otherLoginButton, "method 'otherLoginButtonClick'");
    otherLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.otherLoginButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
