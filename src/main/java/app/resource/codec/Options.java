package app.resource.codec;

import java.security.MessageDigest;

/**
 * A map of {@link Option}s to their values that also feeds them into a cache key digest.
 */
public final class Options implements Key {
  public final util.IndexedArrayMap<Option<?>, Object> values = new util.IndexedArrayMap<>();

  @Override
  public final void updateDigest(MessageDigest messageDigest) {
    // Each option feeds its cached key bytes and its value to its own updater, one entry at a time
    // in the map's index order.
    for (int i = 0; i < values.size; i++) {
      Option<?> option = values.keyAt(i);
      Object value = values.valueAt(i);

      Option.Updater currentUpdater = option.updater;
      // The key bytes are computed once and cached on the option.
      if (option.keyBytes == null) {
        option.keyBytes = option.key.getBytes(Key.CHARSET);
      }
      currentUpdater.update(option.keyBytes, value, messageDigest);
    }
  }

  /**
   * An option stored with a null value returns null rather than the default, because only absent
   * options fall back.
   */
  public final <T> T get(Option<T> option) {
    // Falls back to the option's default value when no value is set.
    @SuppressWarnings("unchecked")
    T value =
        values.containsKey(option) ? (T) values.getOrDefault(option, null) : option.defaultValue;

    return value;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Built from the same map that equals compares, so equal Options always hash alike.
    return values.hashCode();
  }

  @Override
  public final String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
