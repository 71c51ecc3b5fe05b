package app.resource.codec;

import engine.Resource;

/**
 * An {@link Encoder} for the data contained by a resource.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {

  /**
   * Picks how the resource is encoded; the choice may vary with options.
   */
  EncodeStrategy getEncodeStrategy(Options options);
}
