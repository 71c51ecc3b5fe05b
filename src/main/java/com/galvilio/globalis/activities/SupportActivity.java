/*
 * Shows a support web page in a WebView, keeping it hidden behind a progress bar until loading
 * finishes and showing a styled error toast if a load fails. The page address carries, as query
 * parameters, the language and locale the app is configured with and those of the device.
 * sendSupportEmail takes a View, as click handlers do, and asks for confirmation before handing
 * off to SupportDialogClickListener.
 */
package com.galvilio.globalis.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import java.util.Locale;

import app.toast.StyledToast;

import nl.overv.vreemden.R;

import app.callbacks2.SupportDialogClickListener;

/**
 * Activity for showing support information and managing support requests.
 */
public class SupportActivity extends BaseActivity {
    /**
     * SupportActivity_ViewBinding fills these fields, and onCreate uses them only after
     * super.onCreate has run.
     */
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.webProgressBar)
    ProgressBar webProgressBar;

    @Override
    public final int getLayoutId() {
        return R.layout.support_layout;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Customize toolbar
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.help_toolbar_title);

        // Clear the translucent status bar flag
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Customize WebView to load web page
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Show page and hide progressbar
                webProgressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);

                // Show error message
                String message = getString(R.string.error_1param, description);
                new StyledToast(Toast.LENGTH_LONG, R.style.Toast_Error, SupportActivity.this, message).showToast();
            }
        });
        // The configured locale is the one the app's resources use, and it can differ from the
        // device default, so both are sent. For example, an app set to nl_NL on an en_US device
        // sends appLanguage=nl, appLocale=nl_NL, deviceLanguage=en, deviceLocale=en_US.
        Locale configuredLanguage = getResources().getConfiguration().locale;
        Locale defaultLanguage = Locale.getDefault();
        Uri uri = Uri.parse("https://app.example/static/html/support.php").buildUpon()
                .appendQueryParameter("appLanguage", configuredLanguage.getLanguage())
                .appendQueryParameter("appLocale", configuredLanguage.toString())
                .appendQueryParameter("deviceLanguage", defaultLanguage.getLanguage())
                .appendQueryParameter("deviceLocale", defaultLanguage.toString()).build();
        webView.loadUrl(uri.toString());
    }

    /**
     * Show dialog to user for sending support email.
     */
    public void sendSupportEmail(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.help_confirmation);
        builder.setCancelable(true);
        // Yes passes this activity and the value 0 to SupportDialogClickListener. No, like
        // cancelling, only closes the dialog.
        builder.setPositiveButton(R.string.yes, new SupportDialogClickListener(this, 0));
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }
}
