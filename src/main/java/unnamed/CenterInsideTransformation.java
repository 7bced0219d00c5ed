/*
 * Glide bitmap transformation that scales a bitmap to fit inside the requested width and height by
 * delegating to TransformationUtils.centerInside. Every instance counts as equal and adds the same
 * fixed bytes to the disk cache key, so cached results are shared across instances.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Bitmap transformation that applies center-inside scaling.
 */
public class CenterInsideTransformation extends BitmapTransformation {
  public static final byte[] ID_BYTES =
      ("com.bumptech.glide.load.resource.bitmap.CenterInside").getBytes(Key.CHARSET);

  @Override
  public Bitmap transform(
      @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    return TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CenterInsideTransformation;
  }

  /**
   * A fixed hash keeps hashCode consistent with equals, which treats all instances as equal.
   */
  @Override
  public int hashCode() {
    return -670243078;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }
}
