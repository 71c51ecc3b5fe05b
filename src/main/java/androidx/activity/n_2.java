package androidx.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.chat.PushTokenSync;

/**
 * Receives the Firebase Messaging token and hands it to PushTokenSync, which sends it.
 */
public final class n_2 implements OnCompleteListener<String> {

    @Override
    public void onComplete(Task<String> task) {
        // A failed task or a null token leaves PushTokenSync untouched, and nothing is logged or
        // retried.
        if (task.isSuccessful() && task.getResult() != null) {
            PushTokenSync.setToken(task.getResult());
        }
    }

    /** Joins two strings (the shrinker's shared concatenation helper). */
    public static String d(String first, String second) {
        // A null argument becomes the text "null", as Java string concatenation does.
        return first + second;
    }
}
