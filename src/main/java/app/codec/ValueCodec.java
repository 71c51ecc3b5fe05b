package app.codec;

/**
 * Parses loaded data into items.
 */
public interface ValueCodec {
}
