package com.applovin.impl.adview;

import app.chat.UserCredentials;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.protocol.User;

/**
 * The app's crash-reporter set-up, by kind: 19 configures the SDK, 20 puts the current user on the
 * scope.
 */
public final class v_2 implements Sentry.OptionsConfiguration<SentryAndroidOptions>, ScopeCallback {

    private final int kind;

    public v_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void configure(SentryAndroidOptions options) {
        // The project has no crash-report address of its own: an empty DSN keeps the SDK off.
        options.setDsn("");
        options.setRelease("nl.overv.vreemden@1.16.1+151");
        // 1.0 sends every error event; 0.2 traces about one transaction in five.
        options.setSampleRate(1.0);
        options.setTracesSampleRate(0.2);
    }

    @Override
    public void run(IScope scope) {
        User user = new User();
        // The identifier is read when this runs, so it has to run again after the identifier
        // changes.
        user.setId(UserCredentials.userIdentifier);
        scope.setUser(user);
    }
}
