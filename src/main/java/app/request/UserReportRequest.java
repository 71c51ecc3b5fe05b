/*
 * Reports a user as the "userReport" action, putting only the chat, target, screenshot and reason
 * fields that are set.
 */
package app.request;

import com.galvilio.globalis.App;

import java.util.Objects;

import app.json.JsonObject;

public final class UserReportRequest extends ActionRequest {

    public String chatIdentifier;
    public String targetUserIdentifier;
    public String screenshot;
    public String reason;

    @Override
    public final String getActionName() {
        return "userReport";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        if (chatIdentifier != null) {
            payload.put("chatIdentifier", chatIdentifier);
        }

        if (targetUserIdentifier != null) {
            payload.put("targetUserIdentifier", targetUserIdentifier);
        }

        if (screenshot != null) {
            payload.put("screenshot", screenshot);
        }

        if (reason != null) {
            payload.put("reason", reason);
        }

        // Building the payload also sets the App instance's initialized flag; requireNonNull
        // throws here when no App instance exists, after the fields are gathered.
        App app = App.getInstance();
        Objects.requireNonNull(app).initialized = true;

        return payload;
    }
}
