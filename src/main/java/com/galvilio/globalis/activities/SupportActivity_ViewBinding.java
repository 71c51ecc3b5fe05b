/*
 * Fills SupportActivity's two view fields from the inflated layout after the base binding has run.
 * findRequiredView throws if an id is missing, and castView throws if the view has a different
 * type.
 */
package com.galvilio.globalis.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import nl.overv.vreemden.R;

public class SupportActivity_ViewBinding extends BaseActivity_ViewBinding {
    public SupportActivity_ViewBinding(SupportActivity activity, View view) {
        super(activity, view);

        activity.webView = Utils.castView(Utils.findRequiredView(view, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'", WebView.class);
        activity.webProgressBar = Utils.castView(Utils.findRequiredView(view, R.id.webProgressBar, "field 'webProgressBar'"), R.id.webProgressBar, "field 'webProgressBar'", ProgressBar.class);
    }
}
