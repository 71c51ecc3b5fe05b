/*
 * Logs incoming Firebase messages and forwards refreshed tokens. d logs the sender from the
 * extras, the data map when it has entries, and the notification body when the extras hold a
 * notification. e logs the new token and stores it through PushTokenSync.
 */
package com.galvilio.globalis.services.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import m9.r_2;
import m9.t_2;

import app.chat.PushTokenSync;

import s.i_2;

import timber.log.Timber;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void d(t_2 remoteMessage) {
        Bundle extras = remoteMessage.b;
        Timber.d("From: %s", extras.getString("from"));

        // Check if message contains a data payload.
        if (((i_2) remoteMessage.x0()).d > 0) {
            Timber.d("Message data payload: %s", remoteMessage.x0());
        }

        // Check if message contains a notification payload, building it from the extras on first access.
        if (remoteMessage.d == null && r_2.l(extras)) {
            // The result is cached in remoteMessage.d, so later reads skip rebuilding.
            remoteMessage.d = new t_2.a_2(new r_2(extras));
        }
        t_2.a_2 firebaseNotification = remoteMessage.d;
        if (firebaseNotification != null) {
            Timber.d("Message Notification Body: %s", firebaseNotification.a);
        }
    }

    @Override
    public void e(String token) {
        Timber.d("Refreshed FCM token: %s", token);
        // The token is written to the debug log in full before it is stored.
        PushTokenSync.setToken(token);
    }
}
