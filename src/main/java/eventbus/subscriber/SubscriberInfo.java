package eventbus.subscriber;

import events.SubscriberMethod;

public interface SubscriberInfo {

    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    /**
     * SubscriberInfoImpl always returns null here.
     */
    SubscriberInfo getSuperSubscriberInfo();

}
