/*
 * Binds each @BindView field of UserProfileDialog to its view in the inflated layout. Each field
 * is found by its id with findRequiredView and cast to its declared type with castView. Both calls
 * receive the field's name for their error message when a view is missing or has the wrong type.
 * ButterKnife.bind in onCreateView creates this binding, so every field is set before
 * onViewCreated uses it.
 */
package com.galvilio.globalis.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.overv.vreemden.R;

public class UserProfileDialog_ViewBinding implements Unbinder {
    /**
     * Each lookup is independent of the others, so the order of the assignments has no effect. All
     * nine fields are required.
     */
    public UserProfileDialog_ViewBinding(UserProfileDialog target, View source) {
        target.genderText = Utils.castView(
            Utils.findRequiredView(source, R.id.genderText, "field 'genderText'"),
            R.id.genderText, "field 'genderText'",
            TextView.class);
        target.ageText = Utils.castView(
            Utils.findRequiredView(source, R.id.ageText, "field 'ageText'"),
            R.id.ageText, "field 'ageText'",
            TextView.class);
        target.locationText = Utils.castView(
            Utils.findRequiredView(source, R.id.locationText, "field 'locationText'"),
            R.id.locationText, "field 'locationText'",
            TextView.class);
        target.locationHelpText = Utils.castView(
            Utils.findRequiredView(source, R.id.locationHelpText, "field 'locationHelpText'"),
            R.id.locationHelpText, "field 'locationHelpText'",
            TextView.class);
        target.locationFlag = Utils.castView(
            Utils.findRequiredView(source, R.id.locationFlag, "field 'locationFlag'"),
            R.id.locationFlag, "field 'locationFlag'",
            ImageView.class);
        target.distanceText = Utils.castView(
            Utils.findRequiredView(source, R.id.distanceText, "field 'distanceText'"),
            R.id.distanceText, "field 'distanceText'",
            TextView.class);
        target.avatarImage = Utils.castView(
            Utils.findRequiredView(source, R.id.avatarImage, "field 'avatarImage'"),
            R.id.avatarImage, "field 'avatarImage'",
            ImageView.class);
        target.toolbar = Utils.castView(
            Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
            R.id.toolbar, "field 'toolbar'",
            Toolbar.class);
        target.userIdentifierText = Utils.castView(
            Utils.findRequiredView(source, R.id.userIdentifierText, "field 'userIdentifierText'"),
            R.id.userIdentifierText, "field 'userIdentifierText'",
            TextView.class);
    }

    /**
     * Does nothing, so every bound field keeps its view after unbind.
     */
    @Override
    public void unbind() {
    }
}
