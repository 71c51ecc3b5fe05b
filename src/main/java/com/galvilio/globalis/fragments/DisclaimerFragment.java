/*
 * Shows the disclaimer in a web view with an agreement checkbox and a personalized-ads checkbox,
 * and on continue saves both choices to the app's private preferences, then tells the host
 * activity the step is complete. onAttach picks the listener and the fromSetup flag from the host
 * activity's type, and onCreateView reads that flag, so attach has to come before the view is
 * built. In setup the agreement box starts checked only if it was agreed before; in any other host
 * it starts checked and disabled. The page URL carries the app and device language and locale as
 * query parameters.
 */
package com.galvilio.globalis.fragments;

import callbacks.NoOpListener;

import app.toast.StyledToast;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.ads.consent.ConsentInformation;
import com.galvilio.globalis.activities.DisclaimerActivity;
import com.galvilio.globalis.activities.SetupActivity;

import java.util.Locale;

import nl.overv.vreemden.R;

import setup.AppPrefs;

import support.AnalyticsBootstrap;

import common.AdsConsent;

public class DisclaimerFragment extends Fragment {
    // Interface
    public interface AgreementListener {
        /**
         * Called when the agreement has been confirmed.
         */
        void onProfileComplete(Fragment fragment);
    }

    // No-operation listener
    public static final NoOpListener noOpListener = new NoOpListener(11);

    // Views
    @BindView(R.id.continueButton)
    Button continueButton;
    @BindView(R.id.disclaimerCheckBox)
    CheckBox disclaimerCheckBox;
    @BindView(R.id.personalizedAdsCheckBox)
    CheckBox personalizedAdsCheckBox;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Visible while the page loads; onPageFinished hides it and shows the web view.
     */
    @BindView(R.id.webProgressBar)
    ProgressBar webProgressBar;

    // Variables
    public AgreementListener listener = noOpListener;
    /**
     * Set in onAttach and read in onCreateView to choose the button text and whether the agreement
     * box can be changed; stays false when the host is neither activity.
     */
    public boolean fromSetup;

    // Initialization
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both host activities are used as AgreementListener; with any other context the no-op
        // listener stays, so continue still saves preferences but notifies no one.
        if (context instanceof SetupActivity) {
            listener = (SetupActivity)context;
            fromSetup = true;
        } else if (context instanceof DisclaimerActivity) {
            listener = (DisclaimerActivity)context;
            fromSetup = false;
        }
    }

    // Continue
    @OnClick
    public void onContinueButtonClick() {
        // Get context
        Context context = getContext();
        // A detached fragment has no context, and the toast and preferences below need one, so the
        // click is ignored.
        if (context == null) {
            return;
        }

        // Check if the checkbox is checked
        boolean disclaimerCheckBoxChecked = disclaimerCheckBox.isChecked();
        boolean personalizedAdsCheckBoxChecked = personalizedAdsCheckBox.isChecked();
        // Without agreement nothing is saved and the listener is not called; the user gets a short
        // hint and focus moves to the box.
        if (!disclaimerCheckBoxChecked) {
            new StyledToast(Toast.LENGTH_SHORT, R.style.Toast_Info, context, getString(R.string.disclaimer_request_agree)).showToast();
            disclaimerCheckBox.requestFocus();
        } else {
            // Store in preferences
            SharedPreferences prefs = context.getSharedPreferences(AppPrefs.PREFS_NAME, Activity.MODE_PRIVATE);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background, so later reads in this process already see both values.
            prefs
                    // disclaimer
                    .edit().putBoolean("disclaimerAgreed", true)
                    // personalized ads
                    .putBoolean("personalizedAds", personalizedAdsCheckBoxChecked).apply();
            // Consent and analytics are started only after the choices are saved, and the host is
            // notified last.
            AdsConsent.load(context);
            AdsConsent.update(context);

            AnalyticsBootstrap.init(context);

            listener.onProfileComplete(this);
        }
    }

    // Initialization
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate
        View view = inflater.inflate(R.layout.disclaimer_fragment, container, false);

        // Bind views
        ButterKnife.bind(this, view);

        // Get context
        if (getContext() != null) {
            // Restore preferences
            SharedPreferences prefs = getContext().getSharedPreferences(AppPrefs.PREFS_NAME, Activity.MODE_PRIVATE);

            // Checked outside of setup, or when already agreed
            disclaimerCheckBox.setChecked(!fromSetup || prefs.getBoolean("disclaimerAgreed", false));

            // Restore other preferences
            personalizedAdsCheckBox.setChecked(prefs.getBoolean("personalizedAds", true));

            // Show personalized ads option depending on consent information
            personalizedAdsCheckBox.setVisibility(
                ConsentInformation.getInstance(getContext()).isRequestLocationInEeaOrUnknown() ? View.VISIBLE : View.GONE
            );
        }

        // Update continue button
        if (fromSetup) {
            // Set text
            continueButton.setText(R.string.gocontinue);
        } else {
            // Disable disclaimer acceptance checkbox
            disclaimerCheckBox.setEnabled(false);
        }

        // Setup web view
        webView.setWebViewClient(new WebViewClient() {
            // Swaps the progress bar for the web view once a page finishes loading.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hide progress bar
                webProgressBar.setVisibility(View.GONE);

                // Show web view
                webView.setVisibility(View.VISIBLE);
            }

            // A load failure shows the error description in a long toast; the progress bar is not
            // touched here.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Show error message
                DisclaimerFragment fragment = DisclaimerFragment.this;
                // The error can arrive after the fragment has detached; then the context is null
                // and no toast is shown.
                Context context = fragment.getContext();
                if (context != null) {
                    new StyledToast(
                        Toast.LENGTH_LONG,
                        R.style.Toast_Error, context,
                        fragment.getString(R.string.error_1param, description)
                    ).showToast();
                }
            }
        });

        // Get locales
        Locale appLocale = getResources().getConfiguration().locale;
        // The app locale comes from the resources configuration and the device locale from the JVM
        // default; they can differ, so both go into the URL, for example language nl and locale
        // nl_NL.
        Locale deviceLocale = Locale.getDefault();

        // Build disclaimer URL
        String disclaimerURL =
            Uri.parse("https://app.example/static/html/disclaimer.php")
                .buildUpon()
                .appendQueryParameter("appLanguage", appLocale.getLanguage())
                .appendQueryParameter("appLocale", appLocale.toString())
                .appendQueryParameter("deviceLanguage", deviceLocale.getLanguage())
                .appendQueryParameter("deviceLocale", deviceLocale.toString())
            .build()
            .toString();

        // Load disclaimer
        webView.loadUrl(disclaimerURL);

        return view;
    }

    /**
     * The title and action bar are set only when hosted by the setup activity; other hosts keep
     * their own.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Set action bar title
        if (getActivity() != null && getActivity() instanceof SetupActivity) {
            ((SetupActivity)getActivity()).updateActionBar(R.string.disclaimer_toolbar_title, true);
        }
    }
}
