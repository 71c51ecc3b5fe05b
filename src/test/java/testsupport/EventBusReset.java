package testsupport;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Forgets the default event bus before each test's App.onCreate installs its own. (It can be
 * installed only once per process, and Robolectric's App.onTerminate after a test makes a new one
 * through EventBus.getDefault(), so a reset in @After alone does not last.)
 */
public final class EventBusReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
