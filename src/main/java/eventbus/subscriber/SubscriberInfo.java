/*
 * Describes one subscriber class for EventBus: the class itself, its handler methods and optional
 * info for its superclass.
 */
package eventbus.subscriber;

import org.greenrobot.eventbus.SubscriberMethod;

public interface SubscriberInfo {

    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    SubscriberInfo getSuperSubscriberInfo();

}
