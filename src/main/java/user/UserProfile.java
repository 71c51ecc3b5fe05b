package user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvilio.globalis.App;

import java.util.function.Consumer;

import app.chat.UserCredentials;
import app.request.LocalEditProfileRequest;
import app.request.LocalRegistrationRequest;
import app.task.ResultTask;
import geo.GeoInfo;
import nl.overv.vreemden.R;
import setup.AppPrefs;

/**
 * A user's profile: the local user's own, or one loaded from the server.
 */
public class UserProfile {
    public String name;
    /**
     * 0 = unknown, 1 = male, 2 = female, 3 = neutral.
     */
    public byte gender;
    /**
     * Boxed so an unset date stays null and is not confused with 0.
     */
    public Byte birthDay;
    public Byte birthMonth;
    public Short birthYear;
    public Integer age;
    public String avatarUrl;
    /**
     * Never null; created with the profile and filled in place.
     */
    public final GeoInfo geo = new GeoInfo();

    public Integer getAge() {
        return age;
    }

    /**
     * The gender code for the server's name of it ("male", "female", "neutral").
     */
    public static byte parseGender(String gender) {
        // Null and unknown names both give 0, the unknown code.
        if (gender == null) {
            return 0;
        }
        switch (gender) {
            case "male":
                return 1;
            case "female":
                return 2;
            case "neutral":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The label shown for a gender code.
     */
    public static String genderLabel(byte gender) {
        // Any code outside 1 to 3, negatives included, shows as unknown.
        switch (gender) {
            case 1:
                return App.getInstance().getString(R.string.profile_gender_male);
            case 2:
                return App.getInstance().getString(R.string.profile_gender_female);
            case 3:
                return App.getInstance().getString(R.string.profile_gender_neutral);
            default:
                return App.getInstance().getString(R.string.profile_gender_unknown);
        }
    }

    /**
     * Whether this device has a registered user: the stored user identifier.
     */
    public static boolean isRegistered(Context context) {
        // Only the presence of the stored identifier counts, not its value or the secret.
        return context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).contains("userIdentifier");
    }

    /**
     * Registers a user for this device with the server, unless it has one already.
     */
    public static ResultTask<Void> register() {
        // Only the in-memory identifier is checked; a user already held gets a finished task at
        // once, with no request.
        return UserCredentials.userIdentifier != null ? ResultTask.forResult(null) : new LocalRegistrationRequest().send();
    }

    /**
     * Sends the local user's profile (registering first when needed). The outcome reaches onSaved
     * or onError on the main thread. The location text is not sent: the server places the user by
     * the device's location.
     */
    public void save(String name, Byte gender, byte birthDay, byte birthMonth, short birthYear, String location,
                     Runnable onSaved, Consumer<Throwable> onError) {
        LocalEditProfileRequest request = new LocalEditProfileRequest();
        // The name is always sent as changed, even when it is the same.
        request.nameChanged = true;
        request.name = name;
        // Reverse of parseGender; null or a code other than 1 to 3 sends no gender.
        request.gender = gender == null ? null : gender == 1 ? "male" : gender == 2 ? "female" : gender == 3 ? "neutral" : null;
        request.birthDay = birthDay;
        request.birthMonth = birthMonth;
        request.birthYear = birthYear;
        // The edit is sent only after registration completes; a failed registration skips it and
        // goes to onError.
        register().thenCompose(registered -> request.send()).whenComplete((result, failure) -> {
            // The completion wraps failures; the cause is passed on so onError gets the underlying
            // error, and a failure without a cause is passed as it is.
            Throwable error = failure != null && failure.getCause() != null ? failure.getCause() : failure;
            // Both outcomes are posted to the main thread, so onSaved and onError may touch views.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (error == null) {
                    onSaved.run();
                } else {
                    onError.accept(error);
                }
            });
        });
    }
}
