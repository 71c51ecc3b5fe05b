/*
 * Drives the app without a device. A local ChatServer starts on the app.serverPort property
 * (default 0), and its URL goes into the app.socketUrl property. LaunchActivity is then built
 * under Robolectric. For app.runMillis (default 8000 ms), the loop drains the main looper, builds
 * each activity the current one starts, and prints a one-line text snapshot of the screen whenever
 * that snapshot changes. The server is stopped in the finally block even when the run throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvilio.globalis.activities.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ChatServer;

/**
 * The start command (README): starts the server stand-in on this machine and the app from its
 * launcher activity in Robolectric, follows the screens the app opens, and prints what each shows.
 * Not part of the test run; started with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        ChatServer server = new ChatServer(Integer.getInteger("app.serverPort", 0));
        server.start();
        // Set before the first activity is built, so the app connects to this server's URL.
        System.setProperty("app.socketUrl", server.getUrl());
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("nl.overv.vreemden", LaunchActivity.class.getName());
            Activity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
            String shown = null;
            long end = System.currentTimeMillis() + Long.getLong("app.runMillis", 8000L);
            while (System.currentTimeMillis() < end) {
                // Runs the tasks posted to the main thread, so the app moves on between snapshots.
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Only intents naming a component are followed. setup() takes the new activity
                // through create, start and resume, and it replaces the current one, whose started
                // intents are no longer checked.
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(type, next).setup().get();
                }
                String screen = describe(activity);
                // Printing only on change stops the 100 ms polling from repeating the same screen.
                if (!screen.equals(shown)) {
                    System.out.println("[app] " + screen);
                    shown = screen;
                }
                Thread.sleep(100);
            }
        } finally {
            server.stop();
        }
    }

    private static String describe(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append(" | ").append(activity.getTitle());
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped with its whole subtree. Non-empty TextView texts
        // are appended in depth-first order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
