// Stand-in for Google datatransport's dropped-log-event record (minified i5.c); a_2 is why events were dropped.
package i5;

public final class c_2 {

    public enum a_2 {
        MESSAGE_TOO_OLD
    }
}
