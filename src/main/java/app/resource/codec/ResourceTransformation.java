package app.resource.codec;

import engine.Resource;

/** Interface for transformations that are applied to resources. */
public interface ResourceTransformation<T> extends Key {
  /**
   * Applies the transformation to the given resource.
   *
   * @param resource The {@link Resource} to transform.
   * @param outWidth The target width.
   * @param outHeight The target height.
   */
  Resource<T> transform(
      com.bumptech.glide.g_2 context,
      Resource<T> resource,
      int outWidth,
      int outHeight);
}
