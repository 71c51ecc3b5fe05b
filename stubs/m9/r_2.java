// Stand-in for Firebase Cloud Messaging (not served here): NotificationParams under the shrunk name
// the app's messaging service uses, reading the notification keys of a message's extras.
package m9;

import android.os.Bundle;

public final class r_2 {

    private final Bundle extras;

    public r_2(Bundle extras) {
        this.extras = extras;
    }

    /** Whether the extras carry a notification payload (isNotification). */
    public static boolean l(Bundle extras) {
        return "1".equals(extras.getString("gcm.n.e")) || "1".equals(extras.getString("gcm.notification.e"));
    }

    public String getString(String name) {
        String value = extras.getString("gcm.n." + name);
        return value != null ? value : extras.getString("gcm.notification." + name);
    }
}
