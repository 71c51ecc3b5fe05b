package setup;

import com.galvilio.globalis.App;

import events.ConnectionChangeEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * The event bus index: the subscriber methods of the app's classes, so the bus finds them without
 * scanning each class. Classes not listed here are still found by reflection.
 */
public final class AppEventIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

    static {
        // true makes the bus check superclasses too; the name, event type and thread mode must
        // match App's subscriber method or the bus cannot find it.
        putIndex(new SimpleSubscriberInfo(App.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConnectionChangeEvent", ConnectionChangeEvent.class, ThreadMode.MAIN),
        }));
    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null for an unlisted class, which makes the bus fall back to reflection.
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
