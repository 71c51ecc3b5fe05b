/*
 * Drives the "localAuthentication" action. With requestCode set, it sends the chosen method and
 * contact details. With logIn set, it also passes an access code or token. handleResponse checks
 * the confirmation flag for whichever step was requested. After a confirmed login, it enables the
 * stored credentials and marks them dirty.
 */
package app.request;

import com.galvilio.globalis.misc.exceptions.InternalServerException;

import app.chat.UserCredentials;
import app.json.JsonObject;
import app.task.ResultTask;

public final class LocalAuthRequest extends ActionRequest {

    public String method;
    public String subMethod;

    public boolean logIn = false;
    public boolean requestCode = false;

    public String phoneNumber;
    public String emailAddress;

    public String accessCode;
    public String accessToken;

    @Override
    public final String getActionName() {
        return "localAuthentication";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        // logOut is always put as false; beyond the three flags, only the fields the active step
        // needs are added.
        payload.put("logIn", logIn);
        payload.put("logOut", false);
        payload.put("requestCode", requestCode);

        if (method != null)
            payload.put("method", method);

        if (subMethod != null)
            payload.put("subMethod", subMethod);

        // Contact details go out for either step, while the code and token go only with logIn; for
        // example, requestCode with a phone number gives logIn false, logOut false, requestCode
        // true and phoneNumber.
        if (requestCode || logIn) {
            if (phoneNumber != null)
                payload.put("phoneNumber", phoneNumber);

            if (emailAddress != null)
                payload.put("emailAddress", emailAddress);
        }

        if (logIn) {
            if (accessCode != null)
                payload.put("accessCode", accessCode);

            if (accessToken != null)
                payload.put("accessToken", accessToken);
        }

        return payload;
    }

    @Override
    public final ResultTask<Void> handleResponse(JsonObject payload) throws Exception {
        // requestCode is checked first, so with both flags set only codeSent is required and the
        // credentials are not enabled.
        if (requestCode) {
            if (!payload.optBoolean("codeSent", false)) {
                throw new InternalServerException("Code not sent");
            }
        } else if (logIn) {
            if (!payload.optBoolean("loggedIn", false)) {
                throw new InternalServerException("Failed to login");
            }

            UserCredentials.setEnabled(true);
            UserCredentials.dirty = true;
        }

        return ResultTask.forResult(null);
    }

    /**
     * Choosing a different method clears subMethod, so a sub-method picked for the old method is
     * not sent with the new one; reselecting the same method keeps it. A null authMethod throws
     * NullPointerException.
     */
    public final void setMethod(String authMethod) {
        if (authMethod.equals(method)) {
            return;
        }

        method = authMethod;
        subMethod = null;
    }
}
