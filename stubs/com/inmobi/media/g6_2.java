// Stand-in for the InMobi SDK (not served here): an ad's event listener, called on the main thread
// with no, one or two strings. No ad network can be reached; it keeps the last strings it got.
package com.inmobi.media;

public class g6_2 {

    public String first;
    public String second;

    private static void note(g6_2 target, String first, String second) {
        target.first = first;
        target.second = second;
    }

    public static void a(g6_2 target) {
        note(target, null, null);
    }

    public static void b(g6_2 target) {
        note(target, null, null);
    }

    public static void c(g6_2 target) {
        note(target, null, null);
    }

    public static void b(g6_2 target, String message) {
        note(target, message, null);
    }

    public static void c(g6_2 target, String message) {
        note(target, message, null);
    }

    public static void a(g6_2 target, String first, String second) {
        note(target, first, second);
    }

    public static void b(g6_2 target, String first, String second) {
        note(target, first, second);
    }

    public static void c(g6_2 target, String first, String second) {
        note(target, first, second);
    }

    public static void d(g6_2 target, String first, String second) {
        note(target, first, second);
    }

    public static void e(g6_2 target, String first, String second) {
        note(target, first, second);
    }
}
