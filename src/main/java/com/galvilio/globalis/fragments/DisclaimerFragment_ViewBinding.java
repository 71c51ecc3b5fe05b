/*
 * Looks up DisclaimerFragment's five views by id in the inflated layout and assigns them to its
 * fields; Butterknife's Utils throws if a required view is missing or has the wrong type. The
 * continue button also gets a debounced ContinueClickListener built for this fragment, so a click
 * ends in onContinueButtonClick.
 */
package com.galvilio.globalis.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;

public class DisclaimerFragment_ViewBinding implements Unbinder {
    public DisclaimerFragment_ViewBinding(DisclaimerFragment target, View source) {
        // ButterKnife stuff
        View view;

        // Set strong reference to views
        target.continueButton = Utils.castView(view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'onContinueButtonClick'"), R.id.continueButton, "field 'continueButton'", Button.class);
        // The continue view is kept in a final field alongside the fragment's own reference to the
        // same button.
        continueView = view;
        // Built with the DisclaimerFragment constructor, so the listener's introduction field is
        // null and every click goes to the disclaimer fragment.
        view.setOnClickListener(new ContinueClickListener(target));
        target.disclaimerCheckBox = Utils.castView(Utils.findRequiredView(source, R.id.disclaimerCheckBox, "field 'disclaimerCheckBox'"), R.id.disclaimerCheckBox, "field 'disclaimerCheckBox'", CheckBox.class);
        target.personalizedAdsCheckBox = Utils.castView(Utils.findRequiredView(source, R.id.personalizedAdsCheckBox, "field 'personalizedAdsCheckBox'"), R.id.personalizedAdsCheckBox, "field 'personalizedAdsCheckBox'", CheckBox.class);
        target.webView = Utils.castView(Utils.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'", WebView.class);
        target.webProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.webProgressBar, "field 'webProgressBar'"), R.id.webProgressBar, "field 'webProgressBar'", ProgressBar.class);
    }

    public final View continueView;

    @Override
    public void unbind() {
    }
}
