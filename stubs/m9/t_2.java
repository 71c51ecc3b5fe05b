// Stand-in for Firebase Cloud Messaging (not served here): RemoteMessage under the shrunk name the
// app's messaging service uses. b holds the message's extras, d its notification once built.
package m9;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import s.i_2;

public final class t_2 {

    public final Bundle b;
    private Map<String, String> data;
    public a_2 d;

    public t_2(Bundle b) {
        this.b = b;
    }

    /** The message's own key/value pairs (getData), without the keys FCM reserves for itself. */
    public Map<String, String> x0() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : b.keySet()) {
                Object value = b.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    map.put(key, (String) value);
                }
            }
            data = new i_2<>(map);
        }
        return data;
    }

    /** The notification payload (RemoteMessage.Notification); a is its body. */
    public static final class a_2 {

        public final String a;

        public a_2(r_2 params) {
            this.a = params.getString("body");
        }
    }
}
