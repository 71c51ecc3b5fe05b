// Stand-in for the InMobi SDK (not served here): an ad component whose two steps are posted as
// runnables. No ad network can be reached, so each step only notes that it ran.
package com.inmobi.media;

public class d6 {

    public int stepsRun;

    public static void b(d6 target) {
        target.stepsRun++;
    }

    public static void d(d6 target) {
        target.stepsRun++;
    }
}
