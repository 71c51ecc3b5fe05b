/*
 * Fills the view fields of SearchFragment from its inflated layout, and is what
 * ButterKnife.bind(this, view) in SearchFragment.onCreateView runs. Each field is found by id with
 * findRequiredView, which throws IllegalStateException when the id is absent. The view is then
 * cast to the field's type, which throws when the view has a different type.
 */
package com.galvilio.globalis.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import nl.overv.vreemden.R;

public class SearchFragment_ViewBinding implements Unbinder {
    /**
     * Every id here is required, so removing any of these views from discover_search_fragment
     * makes binding fail in onCreateView.
     */
    public SearchFragment_ViewBinding(SearchFragment searchFragment, View view) {
        searchFragment.distanceText = Utils.castView(Utils.findRequiredView(view, R.id.distanceText, "field 'distanceText'"), R.id.distanceText, "field 'distanceText'", TextView.class);
        searchFragment.locationText = Utils.castView(Utils.findRequiredView(view, R.id.locationText, "field 'locationText'"), R.id.locationText, "field 'locationText'", TextView.class);
        searchFragment.locationHelpText = Utils.castView(Utils.findRequiredView(view, R.id.locationHelpText, "field 'locationHelpText'"), R.id.locationHelpText, "field 'locationHelpText'", TextView.class);
        searchFragment.locationFlag = Utils.castView(Utils.findRequiredView(view, R.id.locationFlag, "field 'locationFlag'"), R.id.locationFlag, "field 'locationFlag'", ImageView.class);
        searchFragment.footerAdView = Utils.castView(Utils.findRequiredView(view, R.id.adView, "field 'footerAdView'"), R.id.adView, "field 'footerAdView'", AdView.class);
        searchFragment.ageText = Utils.castView(Utils.findRequiredView(view, R.id.ageText, "field 'ageText'"), R.id.ageText, "field 'ageText'", TextView.class);
        searchFragment.genderText = Utils.castView(Utils.findRequiredView(view, R.id.genderText, "field 'genderText'"), R.id.genderText, "field 'genderText'", TextView.class);
        searchFragment.profileLayout = Utils.castView(Utils.findRequiredView(view, R.id.profileLayout, "field 'profileLayout'"), R.id.profileLayout, "field 'profileLayout'", LinearLayout.class);
        searchFragment.statusText = Utils.castView(Utils.findRequiredView(view, R.id.statusText, "field 'statusText'"), R.id.statusText, "field 'statusText'", TextView.class);
        searchFragment.progressBar = Utils.castView(Utils.findRequiredView(view, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // card is declared as a plain View, so it needs no cast.
        searchFragment.card = Utils.findRequiredView(view, R.id.card, "field 'card'");
    }

    /**
     * The body is empty, so the bound fields keep their view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
