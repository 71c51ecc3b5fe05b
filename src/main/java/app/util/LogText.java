package app.util;

/**
 * Builds the text of log lines and exception messages.
 */
public final class LogText {

    private LogText() {
    }

    /**
     * The name of a ChatManager state, for the log.
     */
    public static String stateName(int state) {
        // An unknown value prints with its number, so 7 gives "UNKNOWN(7)".
        switch (state) {
            case 1:
                return "IDLE";
            case 2:
                return "SEARCHING";
            case 3:
                return "CONNECTING";
            case 4:
                return "CHATTING";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }

    /**
     * Plain concatenation: concat("a", 1, "b", 2, "c") gives "a1b2c".
     */
    public static String concat(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }
}
