// Stand-in for FirebaseApp under its minified name (y7.e) as Firebase components ask for it: f() is its persistence key.
package y7;

public final class e_2 {
    private final String persistenceKey;

    public e_2(String persistenceKey) {
        this.persistenceKey = persistenceKey;
    }

    /**
     * Returns the given string, unlike FirebaseApp, which builds its key from app name and app id.
     */
    public String f() {
        return persistenceKey;
    }
}
