package testsupport;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until a condition holds (10 s at most); clicks a view and runs what it posted. */
public final class UiWait {

    private UiWait() {
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the looper first runs, so one already true returns
        // without running it.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("Timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void click(View view) {
        // Fails if the view has no click listener; the looper then runs what the click posted.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }
}
