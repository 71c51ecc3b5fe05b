/*
 * Wraps JsonObject.put for callers that cannot throw checked exceptions.
 */
package app.util;

import app.json.JsonObject;

import org.json.JSONException;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Puts the value, rethrowing the checked JSONException unchecked.
     */
    public static void put(JsonObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // org.json rejects, for one, a NaN or infinite number; the cause keeps its message.
            throw new RuntimeException(e);
        }
    }
}
