package app.json;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONArray whose objects and arrays are read as JsonObject and JsonArray.
 */
public class JsonArray extends JSONArray {

    public JsonArray() {
    }

    /**
     * Parses with JsonObject.Tokener, so nested objects and arrays come out as JsonObject and
     * JsonArray.
     */
    public JsonArray(String json) throws JSONException {
        super(new JsonObject.Tokener(json));
    }

    public JsonArray(Collection collection) {
        super(collection);
    }

    /**
     * The array itself when it is a JsonArray, else a shallow copy of it.
     */
    static JsonArray of(JSONArray array) {
        // Null passes through as null.
        if (array == null || array instanceof JsonArray) {
            return (JsonArray) array;
        }
        // The copy is shallow. Nested plain JSONObjects stay as they are and are only wrapped when
        // read through the overrides below.
        JsonArray copy = new JsonArray();
        for (int i = 0; i < array.length(); i++) {
            copy.put(array.opt(i));
        }
        return copy;
    }

    /**
     * The value as a string, or null when it is absent or JSON null.
     */
    public String optStringOrNull(int index) {
        Object value = opt(index);
        // JSON null gives null here, not the text "null".
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    @Override
    public JsonObject optJSONObject(int index) {
        // A plain JSONObject element is copied on each read, so edits to the returned object don't
        // reach this array.
        return JsonObject.of(super.optJSONObject(index));
    }

    @Override
    public JsonObject getJSONObject(int index) throws JSONException {
        return JsonObject.of(super.getJSONObject(index));
    }
}
