package app.json;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A JSONObject whose nested objects and arrays are JsonObject and JsonArray too, with the lenient
 * readers the app uses. The get readers throw unchecked, so a missing key still fails its caller.
 */
public class JsonObject extends JSONObject {

    public JsonObject() {
    }

    public JsonObject(String json) throws JSONException {
        // Parses with Tokener, so every nested object and array is a JsonObject or JsonArray.
        super(new Tokener(json));
    }

    /**
     * Copies only the listed keys from copyFrom.
     */
    private JsonObject(JSONObject copyFrom, String[] names) throws JSONException {
        super(copyFrom, names);
    }

    /**
     * The object itself when it is a JsonObject, else a shallow copy of it.
     */
    static JsonObject of(JSONObject object) {
        if (object == null || object instanceof JsonObject) {
            return (JsonObject) object;
        }
        ArrayList<String> names = new ArrayList<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            names.add(it.next());
        }
        try {
            // The names come from the object itself. Any JSONException is rethrown unchecked, so
            // callers of of() need no throws clause.
            return new JsonObject(object, names.toArray(new String[0]));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The value as a string, or null when it is absent or JSON null.
     */
    public String optStringOrNull(String name) {
        Object value = opt(name);
        // JSON null gives null here, not the text "null".
        return value == null || value == NULL ? null : value.toString();
    }

    public String optNullableString(String name) {
        return optStringOrNull(name);
    }

    /**
     * Null when absent or JSON null.
     */
    public String getNullableString(String name) {
        // isNull is true both for a missing key and for JSON null. Only other values reach
        // getString.
        return isNull(name) ? null : getString(name);
    }

    public String readString(String name) {
        return getString(name);
    }

    /**
     * The checked JSONException becomes IllegalArgumentException, so callers needn't declare it,
     * yet a missing key still throws.
     */
    @Override
    public String getString(String name) {
        try {
            return super.getString(name);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Throws IllegalArgumentException for a missing key or a value that can't be read as a long.
     */
    @Override
    public long getLong(String name) {
        try {
            return super.getLong(name);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    @Override
    public JsonObject optJSONObject(String name) {
        return of(super.optJSONObject(name));
    }

    @Override
    public JsonArray optJSONArray(String name) {
        return JsonArray.of(super.optJSONArray(name));
    }

    @Override
    public JsonArray getJSONArray(String name) throws JSONException {
        // Still declares JSONException, unlike getString and getLong.
        return JsonArray.of(super.getJSONArray(name));
    }

    /**
     * Reads an ISO-8601 UTC time ("2026-12-12T18:00:00.000Z", milliseconds optional) or a number of
     * milliseconds since the epoch. Anything else gives null.
     */
    public Date optDate(String name) {
        Object value = opt(name);
        if (value instanceof Number) {
            // A number is taken as epoch milliseconds: 0 gives 1970-01-01T00:00:00Z. A fractional
            // number loses its fraction to longValue.
            return new Date(((Number) value).longValue());
        }
        if (!(value instanceof String)) {
            return null;
        }
        String text = (String) value;
        // A '.' picks the millisecond pattern, so "2026-12-12T18:00:00Z" uses the second pattern.
        // The 'Z' is matched as a literal, so a "+01:00" offset gives null. A new format is built
        // on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(text.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The trailing Z is literal text, so the zone comes from this line. Without it the time
        // would be read in the device's zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Makes every object and array it reads, nested ones included, a JsonObject or JsonArray.
     */
    static final class Tokener extends JSONTokener {

        Tokener(String json) {
            super(json);
        }

        @Override
        public Object nextValue() throws JSONException {
            Object value = super.nextValue();
            if (value instanceof JSONObject) {
                // The copy is shallow. Nested values keep the type this override already gave them
                // as they were read.
                return of((JSONObject) value);
            }
            if (value instanceof JSONArray) {
                return JsonArray.of((JSONArray) value);
            }
            return value;
        }
    }
}
