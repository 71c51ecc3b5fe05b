package app.codec;

/**
 * Loads the stored data for a key.
 */
public interface KeyCodec {
}
