package com.galvilio.globalis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.overv.vreemden.R;

import binding.ViewUtils;

public class PremiumActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Assigns every BindView field of PremiumActivity from the inflated layout. Each id must exist
   * there as the named widget class, otherwise binding fails at this point rather than at first
   * use. The quoted field names describe the field in those failures and must match
   * PremiumActivity.
   */
  public PremiumActivity_ViewBinding(PremiumActivity target, View source) {
    super(target, source);

    target.purchaseProgressBar = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.purchaseProgressBar, "field 'purchaseProgressBar'"), R.id.purchaseProgressBar, "field 'purchaseProgressBar'", ProgressBar.class);
    target.purchaseButton = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.purchaseButton, "field 'purchaseButton'"), R.id.purchaseButton, "field 'purchaseButton'", Button.class);
    target.newPurchaseLayout = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.newPurchaseLayout, "field 'newPurchaseLayout'"), R.id.newPurchaseLayout, "field 'newPurchaseLayout'", LinearLayout.class);
    target.existingPurchaseLayout = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.existingPurchaseLayout, "field 'existingPurchaseLayout'"), R.id.existingPurchaseLayout, "field 'existingPurchaseLayout'", LinearLayout.class);
    target.restorePurchaseButton = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.restorePurchaseButton, "field 'restorePurchaseButton'"), R.id.restorePurchaseButton, "field 'restorePurchaseButton'", Button.class);
    target.existingPurchaseText = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.existingPurchaseText, "field 'existingPurchaseText'"), R.id.existingPurchaseText, "field 'existingPurchaseText'", TextView.class);
    target.manageSubscriptionsButton = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.manageSubscriptionsButton, "field 'manageSubscriptionsButton'"), R.id.manageSubscriptionsButton, "field 'manageSubscriptionsButton'", Button.class);
    target.newPurchaseText = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.newPurchaseText, "field 'newPurchaseText'"), R.id.newPurchaseText, "field 'newPurchaseText'", TextView.class);
  }
}
