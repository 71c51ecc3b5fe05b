/*
 * Gives EventBus a subscriber's handler methods from a fixed table of entries. Each entry is
 * resolved by reflection when the methods are requested, so the class is not scanned.
 */
package eventbus.subscriber;

import org.greenrobot.eventbus.SubscriberMethod;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;

public final class SubscriberInfoImpl implements SubscriberInfo {

    public final Class subscriberClass;
    public final SubscriberMethodEntry[] methodEntries;

    public SubscriberInfoImpl(Class subscriberClass, SubscriberMethodEntry[] methodEntries) {
        this.subscriberClass = subscriberClass;
        this.methodEntries = methodEntries;
    }

    @Override
    public final synchronized SubscriberMethod[] getSubscriberMethods() {
        SubscriberMethod[] methods = new SubscriberMethod[methodEntries.length];
        for (int i = 0; i < methods.length; i++) {
            SubscriberMethodEntry entry = methodEntries[i];
            methods[i] = createSubscriberMethod(entry.methodName, entry.parameterType, entry.threadMode, 0, false);
        }
        return methods;
    }

    @Override
    public final SubscriberInfo getSuperSubscriberInfo() {
        return null;
    }

    @Override
    public final Class getSubscriberClass() {
        return subscriberClass;
    }

    /**
     * getDeclaredMethod sees only methods declared on subscriberClass itself, not inherited ones.
     * A wrong name or event type raises EventBusException wrapping the NoSuchMethodException.
     */
    public final SubscriberMethod createSubscriberMethod(String methodName, Class eventType, ThreadMode threadMode, int
      priority, boolean sticky) {
        try {
            return new SubscriberMethod(subscriberClass.getDeclaredMethod(methodName, eventType), eventType, threadMode, priority,
              sticky);
        } catch (NoSuchMethodException e) {
            throw new EventBusException("Could not find subscriber method in " + subscriberClass + ". " +
              "Maybe a missing ProGuard rule?", e);
        }
    }

}
