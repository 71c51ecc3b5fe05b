package com.galvilio.globalis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.callbacks2.PermissionOrStoreClickListener;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;
import app.request.LocalLoginRequest;

import events.ConnectionChangeEvent;

import nl.overv.vreemden.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import setup.AppPrefs;
import user.UserProfile;

/**
 * The launcher screen. It starts the connection to the server; App sends the user back here with
 * extra "reason" = "error" (connection lost for good: retry) or "forbidden" (access denied, with
 * "exceptionMessage" when known, and the way to the store).
 */
public class LaunchActivity extends BaseActivity {

    public TextView statusText;
    public ProgressBar progressBar;
    public Button retryButton;
    public AlertDialog deniedDialog;

    @Override
    public int getLayoutId() {
        return R.layout.launch_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusText = findViewById(R.id.statusText);
        progressBar = findViewById(R.id.progressBar);
        retryButton = findViewById(R.id.retryButton);
        // Retry runs the same path as the first connect, so a retry while connected routes
        // straight on.
        retryButton.setOnClickListener(v -> connect());

        String reason = getIntent().getStringExtra("reason");
        // An access denial shows only the way to the store; the retry button stays hidden.
        if ("forbidden".equals(reason)) {
            showDenied(getIntent().getStringExtra("exceptionMessage"));
        } else if ("error".equals(reason)) {
            showError();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects once this screen receives connection events, so a connect that fails at once is
        // seen too.
        if (getIntent().getStringExtra("reason") == null) {
            // With any reason set, nothing connects by itself; the user must press retry.
            connect();
        }
    }

    public void connect() {
        statusText.setText(R.string.launch_connecting);
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        RealtimeClient client = RealtimeClient.getInstance();
        // Already connected: no connection event will come, so the user is routed now.
        if (client.isConnected()) {
            route();
        } else if (!client.isConnecting()) {
            client.connect();
        }
    }

    public void showError() {
        progressBar.setVisibility(View.GONE);
        statusText.setText(R.string.launch_error);
        retryButton.setVisibility(View.VISIBLE);
    }

    public void showDenied(String exceptionMessage) {
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        statusText.setText(R.string.launch_forbidden);
        String message = getString(R.string.launch_forbidden_text);
        if (exceptionMessage != null) {
            // The known cause goes below the standard text, after a blank line.
            message = message + "\n\n" + exceptionMessage;
        }
        // Not cancelable, so the dialog can be left only by its store button.
        deniedDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.launch_forbidden)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.launch_store, new PermissionOrStoreClickListener(this, 2))
                .show();
    }

    /**
     * Where the user goes once connected: setup until the disclaimer is agreed to and this device
     * has a registered user, then the home screen.
     */
    public void route() {
        statusText.setText(R.string.launch_connected);
        progressBar.setVisibility(View.GONE);
        boolean agreed = getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE).getBoolean("disclaimerAgreed", false);
        boolean registered = UserProfile.isRegistered(this);
        // Logs in whenever a stored user exists, even when setup still follows.
        if (registered) {
            // This connection's session acts for the stored user.
            new LocalLoginRequest().send();
        }
        // Both are needed for home; agreed without a registered user, or the reverse, goes to
        // setup.
        startActivity(new Intent(this, agreed && registered ? HomeActivity.class : SetupActivity.class));
        // Finished, so back does not return to the launch screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionChangeEvent(ConnectionChangeEvent event) {
        // Three cases: connected routes on, any other loss shows retry unless a reconnect is under
        // way, and a denial is handled only when silent.
        if (event.connected) {
            route();
        } else if (!DisconnectReason.DENIED.equals(event.reason)) {
            // During a reconnect the screen keeps its current state and waits for the next event.
            if (!event.reconnecting) {
                showError();
            }
        } else if (event.silent) {
            // App sends an announced denial to a new launch screen; one before any connection is
            // shown here.
            showDenied(event.exception != null ? event.exception.toString() : null);
        }
    }
}
