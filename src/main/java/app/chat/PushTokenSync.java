/*
 * Holds the latest push token in a static field and sends it in a local session request. setToken
 * ignores a repeated value and syncs only when the realtime client is in state 3 and the
 * credentials' dirty flag is set. With no token, syncToken asks Firebase Messaging for one instead
 * of sending.
 */
package app.chat;

import com.applovin.impl.sdk.h0_2;
import androidx.activity.n_2;

import app.realtime.RealtimeClient;
import app.request.LocalSessionRequest;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public final class PushTokenSync {

    public static String token = null;

    public static void setToken(String newToken) {
        if (newToken.equals(token)) {
            return;
        }
        token = newToken;
        if (RealtimeClient.getInstance().state == 3 && UserCredentials.dirty) {
            syncToken();
        }
    }

    public static void syncToken() {
        String currentToken = token;
        if (currentToken == null) {
            FirebaseMessaging instance = FirebaseMessaging.getInstance();
            Task task;
            task = instance.getToken();
            task.addOnCompleteListener(new n_2());
            return;
        }
        LocalSessionRequest localSessionRequest = new LocalSessionRequest(0);
        localSessionRequest.identifier = currentToken;
        localSessionRequest.send();
    }
}
