package handlers;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galvilio.globalis.App;

import app.json.JsonObject;
import app.toast.StyledToast;

/**
 * Handles one kind of message the server pushes. RealtimeClient makes a fresh handler for each
 * message whose title matches, on the socket's thread; exceptions are only logged.
 */
public abstract class MessageHandler {

    /**
     * The title of the messages this handler takes.
     */
    public final String title;

    /**
     * Must equal the title the server sends for these messages.
     */
    protected MessageHandler(String title) {
        this.title = title;
    }

    public abstract void handle(JsonObject payload) throws Exception;

    /**
     * Shows a text from the server as a long toast, on the main thread.
     */
    protected static void showToast(int styleRes, String text) {
        final App app = App.getInstance();
        // With no app instance or no text, nothing is shown and no error is raised.
        if (app == null || text == null) {
            return;
        }
        // Toasts need the main looper; handlers run on the socket's thread.
        new Handler(Looper.getMainLooper()).post(() -> new StyledToast(Toast.LENGTH_LONG, styleRes, app, text).showToast());
    }
}
