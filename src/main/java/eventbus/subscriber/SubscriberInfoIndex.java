/*
 * Maps a subscriber class to the SubscriberInfo that lists its handler methods.
 */
package eventbus.subscriber;

public interface SubscriberInfoIndex {

    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);

}
