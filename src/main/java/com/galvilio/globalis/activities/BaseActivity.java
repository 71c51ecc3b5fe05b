package com.galvilio.globalis.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galvilio.globalis.App;

import app.realtime.RealtimeClient;

import transport.Transport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the app's screens: the layout from getLayoutId(), the views bound by the screen's
 * _ViewBinding, the toolbar as action bar, and the event bus subscription while started.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Filled in by BaseActivity_ViewBinding; null when the layout has no such view. */
    public Toolbar toolbar;
    public View titleText;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Bound after setContentView, so the layout's views exist; the binding fills toolbar and
        // titleText.
        unbinder = ButterKnife.bind(this);
        if (toolbar != null) {
            // getSupportActionBar() returns the toolbar only after this call, which the next line
            // relies on.
            setSupportActionBar(toolbar);
            // The toolbar's navigation icon (the dialogs' close button) shows on a screen only when
            // it asks for home-as-up.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A screen is shown: connection changes are announced and acted on again.
        if (App.getInstance() != null) {
            App.getInstance().enabled = false;
        }
        try {
            // EventBus throws for a class with no @Subscribe methods; swallowing it lets such
            // screens start normally.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // The screen has no subscriber methods.
        }
        // A connection lost while no screen was shown is made again, but not after access was denied.
        RealtimeClient client = RealtimeClient.getInstance();
        // hasConnected keeps this from making the very first connection, which the launch screen
        // starts itself; the reason is read from this screen's own intent.
        if (client.hasConnected && client.state == Transport.CONNECTION_STATE_DISCONNECTED && !"forbidden".equals(getIntent().getStringExtra("reason"))) {
            client.connect();
        }
    }

    @Override
    protected void onStop() {
        // Pairs with the register in onStart; EventBus only logs a warning for a class that never
        // registered.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears toolbar and titleText; a second unbind would throw, so it happens once,
        // here.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
