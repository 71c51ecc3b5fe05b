// Stand-in for Firebase Cloud Messaging (not served here): the service hands each intent it is
// started with to d, the shrunk onMessageReceived (action com.google.firebase.MESSAGING_EVENT), or
// e, the shrunk onNewToken (action com.google.firebase.messaging.NEW_TOKEN, extra "token").
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import m9.t_2;

public class FirebaseMessagingService extends Service {

    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void d(t_2 remoteMessage) {
    }

    public void e(String token) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Handlers run on the main thread, unlike the real service's background thread.
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                e(intent.getStringExtra("token"));
            } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                d(new t_2(extras != null ? extras : new Bundle()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
