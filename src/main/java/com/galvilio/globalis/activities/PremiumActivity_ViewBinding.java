/*
 * Binds the eight view fields of PremiumActivity by looking up each id in the given root view,
 * after the base binding has run in the super constructor. Utils.findRequiredView throws an
 * exception naming the field when an id is missing, and castView throws when the view is not of
 * the stated class, so the layout must contain all eight ids with matching types.
 */
package com.galvilio.globalis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.overv.vreemden.R;

import butterknife.internal.Utils;

public class PremiumActivity_ViewBinding extends BaseActivity_ViewBinding {
  public PremiumActivity_ViewBinding(PremiumActivity target, View source) {
    // The base class binds its own fields first, from the same source view.
    super(target, source);

    // The quoted field names appear only in those error messages, and the order of the lookups has
    // no effect on the result.
    target.purchaseProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.purchaseProgressBar, "field 'purchaseProgressBar'"), R.id.purchaseProgressBar, "field 'purchaseProgressBar'", ProgressBar.class);
    target.purchaseButton = Utils.castView(Utils.findRequiredView(source, R.id.purchaseButton, "field 'purchaseButton'"), R.id.purchaseButton, "field 'purchaseButton'", Button.class);
    target.newPurchaseLayout = Utils.castView(Utils.findRequiredView(source, R.id.newPurchaseLayout, "field 'newPurchaseLayout'"), R.id.newPurchaseLayout, "field 'newPurchaseLayout'", LinearLayout.class);
    target.existingPurchaseLayout = Utils.castView(Utils.findRequiredView(source, R.id.existingPurchaseLayout, "field 'existingPurchaseLayout'"), R.id.existingPurchaseLayout, "field 'existingPurchaseLayout'", LinearLayout.class);
    target.restorePurchaseButton = Utils.castView(Utils.findRequiredView(source, R.id.restorePurchaseButton, "field 'restorePurchaseButton'"), R.id.restorePurchaseButton, "field 'restorePurchaseButton'", Button.class);
    target.existingPurchaseText = Utils.castView(Utils.findRequiredView(source, R.id.existingPurchaseText, "field 'existingPurchaseText'"), R.id.existingPurchaseText, "field 'existingPurchaseText'", TextView.class);
    target.manageSubscriptionsButton = Utils.castView(Utils.findRequiredView(source, R.id.manageSubscriptionsButton, "field 'manageSubscriptionsButton'"), R.id.manageSubscriptionsButton, "field 'manageSubscriptionsButton'", Button.class);
    target.newPurchaseText = Utils.castView(Utils.findRequiredView(source, R.id.newPurchaseText, "field 'newPurchaseText'"), R.id.newPurchaseText, "field 'newPurchaseText'", TextView.class);
  }
}
