/*
 * Looks up the Discover screen's views in the inflated layout and stores them in the target
 * DiscoverFragment's fields. It also wires the start-chat button and four text edit fields to
 * listener classes that call back into the fragment. Each edit field gets both a debounced click
 * listener and a focus listener, while the TextInputLayout wrappers are only stored. Lookups go
 * through ButterKnife's Utils, which throw IllegalStateException naming the field when an id is
 * absent or the view has another type. The constructor does all of this, so binding is complete
 * once the object exists.
 */
package com.galvilio.globalis.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;

public class DiscoverFragment_ViewBinding implements Unbinder {
  /**
   * References to each wired view are kept in final fields, which the constructor must assign
   * exactly once.
   */
  public final View agesEditView;

  public final View gendersEditView;

  public final View chatTypesEditView;

  public final View distanceEditView;

  public final View countriesEditView;

  public final View startChatButton;

  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    // Holds the view found by the latest lookup, so the same instance can be stored in a field and
    // given listeners without a second search.
    View view;
    // The description string names the field and method bound to this id, and ButterKnife puts it
    // in the exception when the view is missing.
    target.buttonStartChat = Utils.castView(view = Utils.findRequiredView(source, R.id.buttonStartChat, "field 'buttonStartChat' and method 'startChat'"), R.id.buttonStartChat, "field 'buttonStartChat'", Button.class);
    startChatButton = view;
    view.setOnClickListener(new StartChatClickListener(target));
    target.avatarsContainer = Utils.castView(Utils.findRequiredView(source, R.id.avatarsContainer, "field 'avatarsContainer'"), R.id.avatarsContainer, "field 'avatarsContainer'", LinearLayout.class);
    target.agesInputEdit = Utils.castView(view = Utils.findRequiredView(source, R.id.agesInputEdit, "field 'agesInputEdit', method 'agesEditClick', and method 'agesEditFocus'"), R.id.agesInputEdit, "field 'agesInputEdit'", TextInputEditText.class);
    agesEditView = view;
    view.setOnClickListener(new AgesClickListener(target));
    view.setOnFocusChangeListener(new AgesFocusListener(target));
    target.agesInput = Utils.castView(Utils.findRequiredView(source, R.id.agesInput, "field 'agesInput'"), R.id.agesInput, "field 'agesInput'", TextInputLayout.class);
    // The click binding targets genderEditClick, in the singular, while the focus binding targets
    // gendersEditFocus; the listener classes call these exact names.
    target.gendersInputEdit = Utils.castView(view = Utils.findRequiredView(source, R.id.gendersInputEdit, "field 'gendersInputEdit', method 'genderEditClick', and method 'gendersEditFocus'"), R.id.gendersInputEdit, "field 'gendersInputEdit'", TextInputEditText.class);
    gendersEditView = view;
    view.setOnClickListener(new GendersClickListener(target));
    view.setOnFocusChangeListener(new GendersFocusListener(target));
    target.gendersInput = Utils.castView(Utils.findRequiredView(source, R.id.gendersInput, "field 'gendersInput'"), R.id.gendersInput, "field 'gendersInput'", TextInputLayout.class);
    target.chatTypesInputEdit = Utils.castView(view = Utils.findRequiredView(source, R.id.chatTypesInputEdit, "field 'chatTypesInputEdit', method 'chatTypesEditClick', and method 'chatTypesEditFocus'"), R.id.chatTypesInputEdit, "field 'chatTypesInputEdit'", TextInputEditText.class);
    chatTypesEditView = view;
    view.setOnClickListener(new ChatTypesClickListener(target));
    view.setOnFocusChangeListener(new ChatTypesFocusListener(target));
    target.distanceInputEdit = Utils.castView(view = Utils.findRequiredView(source, R.id.distanceInputEdit, "field 'distanceInputEdit', method 'distanceEditClick', and method 'distanceEditFocus'"), R.id.distanceInputEdit, "field 'distanceInputEdit'", TextInputEditText.class);
    distanceEditView = view;
    view.setOnClickListener(new DistanceClickListener(target));
    view.setOnFocusChangeListener(new DistanceFocusListener(target));
    target.distanceInput = Utils.castView(Utils.findRequiredView(source, R.id.distanceInput, "field 'distanceInput'"), R.id.distanceInput, "field 'distanceInput'", TextInputLayout.class);
    target.countriesInputEdit = Utils.castView(view = Utils.findRequiredView(source, R.id.countriesInputEdit, "field 'countriesInputEdit', method 'countriesEditClick', and method 'countriesEditFocus'"), R.id.countriesInputEdit, "field 'countriesInputEdit'", TextInputEditText.class);
    countriesEditView = view;
    view.setOnClickListener(new CountriesClickListener(target));
    view.setOnFocusChangeListener(new CountriesFocusListener(target));
    target.countriesInput = Utils.castView(Utils.findRequiredView(source, R.id.countriesInput, "field 'countriesInput'"), R.id.countriesInput, "field 'countriesInput'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
  }
}
