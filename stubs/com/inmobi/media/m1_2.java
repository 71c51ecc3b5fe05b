// Stand-in for the InMobi SDK (not served here): an ad unit whose four load/show steps are posted
// as runnables. No ad network can be reached, so each step only notes that it ran.
package com.inmobi.media;

public class m1_2 {

    public int stepsRun;

    public static void d(m1_2 target) {
        target.stepsRun++;
    }

    public static void e(m1_2 target) {
        target.stepsRun++;
    }

    public static void f(m1_2 target) {
        target.stepsRun++;
    }

    public static void g(m1_2 target) {
        target.stepsRun++;
    }
}
