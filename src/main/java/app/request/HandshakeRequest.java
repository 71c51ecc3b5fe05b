/*
 * Opens a session with the "handshake" action. buildPayload describes the device, app build,
 * locale and protocol versions. handleResponse stores the returned session identifier on the
 * RealtimeClient singleton. When the reply holds a "service" object, it is queued on the shared
 * executor as a SubscriptionUpdateTask.
 */
package app.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.galvilio.globalis.App;

import java.util.Objects;

import java.util.Locale;

import nl.overv.vreemden.R;

import org.json.JSONException;

import timber.log.Timber;

import app.chat.SubscriptionUpdateTask;
import app.executor.AppExecutors;
import app.json.JsonObject;
import app.realtime.RealtimeClient;
import app.task.ResultTask;

public final class HandshakeRequest extends ActionRequest {

    @Override
    public final String getActionName() {
        return "handshake";
    }

    @Override
    @SuppressLint({"HardwareIds"})
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();
        // requireNonNull throws NullPointerException when no App instance exists, before any key
        // is written.
        Context context = Objects.requireNonNull(App.getInstance());

        // A JSONException from any put is logged and swallowed, so the payload is returned holding
        // whatever keys were written before the failure.
        try {
            payload.put("platform", "app-android");
            // This reads the platform's per-device ANDROID_ID, which is why the HardwareIds lint
            // check is suppressed on this method.
            payload.put("platformUniqueIdentifier", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            payload.put("platformVersionName", "1.16.1");
            payload.put("platformVersionCode", 151);
            payload.put("platformAPI", Build.VERSION.SDK_INT);
            payload.put("platformDetails", "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ") " + Build.VERSION.CODENAME + " " + Build.VERSION.INCREMENTAL);
            payload.put("platformLocale", Locale.getDefault().toString());
            payload.put("platformPackage", context.getPackageName());
            // Protocol versions
            payload.put("streamVersion", 2);
            payload.put("protocolVersion", 2);
            // Embedded data
            payload.put("locale", context.getString(R.string.locale)); // Locale from the string resources (might differ from current locale)
            payload.put("version", "production");
            payload.put("serviceIdentifier", "chatmetvreemden_app_android");
        } catch (JSONException ex) {
            Timber.e(ex);
        }

        return payload;
    }

    @Override
    public final ResultTask<Void> handleResponse(JsonObject payload) throws Exception {
        // A missing "sessionIdentifier" makes getString throw, ending handling before the session
        // id or service data are touched.
        String sessionIdentifier = payload.getString("sessionIdentifier");
        RealtimeClient.getInstance().sessionId = sessionIdentifier;

        Timber.v("Using session identifier");

        // Parse optional 'service' object
        JsonObject serviceObj = payload.optJSONObject("service");
        if (serviceObj != null) {
            // The task is built with 0 here, while ActionSender builds it with 1 for its payloads.
            AppExecutors.getInstance().executor.execute(new SubscriptionUpdateTask(0, serviceObj));
        }

        return ResultTask.forResult(null);
    }
}
