package app.resource.codec;

import engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding resource data into a resource.
 *
 * @param <T> The type of the resource data that will be decoded.
 * @param <Z> The type of resource that will be decoded.
 */
public interface ResourceDecoder<T, Z> {

  /**
   * Returns true if this decoder is capable of decoding the given source.
   *
   * @param source The data that will be decoded.
   * @param options Options used to change how source data is decoded.
   */
  boolean handles(T source, Options options) throws IOException;

  /**
   * Decodes the given source into a {@link Resource}.
   *
   * @param source The data to be decoded.
   * @param width The requested width of the decoded resource.
   * @param height The requested height of the decoded resource.
   * @param options Options used to change how source data is decoded.
   */
  Resource<Z> decode(T source, int width, int height, Options options)
      throws IOException;
}
