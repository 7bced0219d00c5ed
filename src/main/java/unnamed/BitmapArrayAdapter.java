/*
 * Supplies a GIF decoder with bitmaps and working arrays. Bitmaps always come from the bitmap pool
 * and go back to it. Byte and int arrays go through the array pool when one was given; otherwise
 * they are freshly allocated and simply dropped on release.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * A simple {@link GifDecoder.BitmapProvider} implementation that gets and releases
 * {@link Bitmap}s through a {@link BitmapPool} and arrays through an optional {@link ArrayPool}.
 */
public final class BitmapArrayAdapter implements GifDecoder.BitmapProvider {
  public final BitmapPool bitmapPool;
  @Nullable
  public final ArrayPool arrayPool;

  public BitmapArrayAdapter(BitmapPool bitmapPool, @Nullable ArrayPool arrayPool) {
    this.bitmapPool = bitmapPool;
    this.arrayPool = arrayPool;
  }

  @NonNull
  @Override
  public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
    return bitmapPool.get(width, height, config);
  }

  @NonNull
  @Override
  public byte[] obtainByteArray(int size) {
    // Without an array pool, each request allocates a new array of exactly size elements.
    if (arrayPool == null) {
      return new byte[size];
    }
    return arrayPool.get(size, byte[].class);
  }

  @Override
  public void release(@NonNull byte[] bytes) {
    // With no pool there is nowhere to return the array, so release does nothing and the array is
    // left to garbage collection.
    if (arrayPool == null) {
      return;
    }
    arrayPool.put(bytes);
  }

  @NonNull
  @Override
  public int[] obtainIntArray(int size) {
    if (arrayPool == null) {
      return new int[size];
    }
    return arrayPool.get(size, int[].class);
  }

  @Override
  public void release(@NonNull int[] array) {
    if (arrayPool == null) {
      return;
    }
    arrayPool.put(array);
  }

  @Override
  public void release(@NonNull Bitmap bitmap) {
    bitmapPool.put(bitmap);
  }
}
