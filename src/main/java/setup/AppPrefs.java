package setup;

/**
 * The app's own shared preferences file; the local Realm file carries the same name.
 */
public final class AppPrefs {

    /**
     * Renaming this orphans the stored credentials and choices of existing installs.
     */
    public static final String PREFS_NAME = "vreemden";

    private AppPrefs() {
    }
}
