/*
 * Binds the three photo-row LinearLayouts of the introduction layout into IntroductionFragment's
 * fields. It also attaches a ContinueClickListener, built on the fragment, to the continue button.
 * The button is kept only in this binding, not in the fragment. A missing or wrongly typed view
 * throws from ButterKnife's Utils.
 */
package com.galvilio.globalis.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;

public class IntroductionFragment_ViewBinding implements Unbinder {
  public final View continueButton;

  public IntroductionFragment_ViewBinding(IntroductionFragment target, View source) {
    target.photosFirstRow = Utils.castView(Utils.findRequiredView(source, R.id.photosFirstRow, "field 'photosFirstRow'"), R.id.photosFirstRow, "field 'photosFirstRow'", LinearLayout.class);
    target.photosSecondRow = Utils.castView(Utils.findRequiredView(source, R.id.photosSecondRow, "field 'photosSecondRow'"), R.id.photosSecondRow, "field 'photosSecondRow'", LinearLayout.class);
    target.photosThirdRow = Utils.castView(Utils.findRequiredView(source, R.id.photosThirdRow, "field 'photosThirdRow'"), R.id.photosThirdRow, "field 'photosThirdRow'", LinearLayout.class);
    continueButton = Utils.findRequiredView(source, R.id.continueButton, "method 'onContinueButtonClick'");
    continueButton.setOnClickListener(new ContinueClickListener(target));
  }

  @Override
  public void unbind() {
  }
}
