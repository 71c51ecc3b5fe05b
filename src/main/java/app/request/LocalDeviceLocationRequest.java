/*
 * Reports the device coordinates and their provider as the "localDeviceLocation" action, and
 * passes any "geo" object in the reply to GeoHandler.
 */
package app.request;

import handlers.GeoHandler;
import app.json.JsonObject;
import app.task.ResultTask;

public final class LocalDeviceLocationRequest extends ActionRequest {

    public Double latitude;
    public Double longitude;
    public String provider;

    @Override
    public final String getActionName() {
        return "localDeviceLocation";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        // Both coordinates are required, and one missing throws before anything is written;
        // provider is not checked.
        if (latitude == null || longitude == null) {
            throw new NullPointerException("Coordinates are (partially) null");
        }

        payload.put("latitude", latitude);
        payload.put("longitude", longitude);

        payload.put("provider", provider);

        return payload;
    }

    @Override
    public final ResultTask<Void> handleResponse(JsonObject payload) throws Exception {
        if (payload.has("geo")) {
            GeoHandler.handle(payload.getJSONObject("geo"));
        }

        return ResultTask.forResult(null);
    }
}
