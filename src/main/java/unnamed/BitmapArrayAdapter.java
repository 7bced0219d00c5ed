package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A simple {@link BitmapDecoder.ArrayAdapterInterface} implementation that gets and releases
 * {@link Bitmap}s through a {@link BitmapPool} and arrays through an optional {@link ArrayPool}.
 */
public final class BitmapArrayAdapter implements BitmapDecoder.ArrayAdapterInterface {
  public final BitmapPool bitmapPool;
  @Nullable
  public final ArrayPool arrayPool;

  public BitmapArrayAdapter(BitmapPool bitmapPool, @Nullable ArrayPool arrayPool) {
    this.bitmapPool = bitmapPool;
    this.arrayPool = arrayPool;
  }

  @NonNull
  @Override
  public Bitmap getBitmap(int width, int height, @NonNull Bitmap.Config config) {
    return bitmapPool.get(width, height, config);
  }

  @NonNull
  @Override
  public byte[] getByteArray(int size) {
    // Without an array pool, arrays are allocated fresh and the release methods do nothing,
    // leaving the arrays to the garbage collector.
    if (arrayPool == null) {
      return new byte[size];
    }
    return arrayPool.get(size, byte[].class);
  }

  @Override
  public void releaseByteArray(@NonNull byte[] bytes) {
    if (arrayPool == null) {
      return;
    }
    // Released arrays can be handed out again by the pool, so callers must not touch them after
    // release.
    arrayPool.put(bytes);
  }

  @NonNull
  @Override
  public int[] getIntArray(int size) {
    if (arrayPool == null) {
      return new int[size];
    }
    return arrayPool.get(size, int[].class);
  }

  @Override
  public void releaseIntArray(@NonNull int[] array) {
    if (arrayPool == null) {
      return;
    }
    arrayPool.put(array);
  }

  @Override
  public void releaseBitmap(@NonNull Bitmap bitmap) {
    // Bitmaps always go to the pool; unlike arrays, there is no fallback.
    bitmapPool.put(bitmap);
  }
}
