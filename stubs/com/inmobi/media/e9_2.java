// Stand-in for the InMobi SDK (not served here): an ad component whose two steps are posted as
// runnables. No ad network can be reached, so each step only notes that it ran.
package com.inmobi.media;

public class e9_2 {

    public int stepsRun;

    public static void C(e9_2 target) {
        target.stepsRun++;
    }

    public static void D(e9_2 target) {
        target.stepsRun++;
    }
}
