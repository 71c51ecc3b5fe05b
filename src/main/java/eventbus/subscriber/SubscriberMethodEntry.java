/*
 * One table row for SubscriberInfoImpl: the handler method's name, its thread mode and its event
 * type.
 */
package eventbus.subscriber;

import org.greenrobot.eventbus.ThreadMode;

public final class SubscriberMethodEntry {

    public final String methodName;

    public final ThreadMode threadMode;

    public final Class<?> parameterType;

    /**
     * eventType is stored as parameterType because the handler's single parameter type is both the
     * reflection lookup key and the event type it receives.
     */
    public SubscriberMethodEntry(String methodName, Class<?> eventType, ThreadMode threadMode) {
        this.methodName = methodName;
        this.threadMode = threadMode;
        this.parameterType = eventType;
    }

}
