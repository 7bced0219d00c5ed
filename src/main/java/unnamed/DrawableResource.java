/*
 * Wraps a Drawable as a Glide Resource whose size is estimated from its intrinsic dimensions and
 * whose recycle leaves the drawable untouched.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A resource wrapping drawables.
 */
public final class DrawableResource extends com.bumptech.glide.load.resource.drawable.DrawableResource<Drawable> {

    public DrawableResource(Drawable drawable) {
        super(drawable);
    }

    @SuppressWarnings("rawtypes")
    @Nullable
    public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        if (drawable != null) {
            return new DrawableResource(drawable);
        } else {
            return null;
        }
    }

    @Override
    public int getSize() {
        // Assumes four bytes per pixel, so a 100x50 drawable counts as 20000. A drawable without
        // an intrinsic size reports -1, giving 4 for -1x-1 or a negative product for one -1 side,
        // so the floor of 1 keeps the size positive.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    @NonNull
    public Class<Drawable> getResourceClass() {
        @SuppressWarnings("unchecked") Class<Drawable> result =
                (Class<Drawable>) drawable.getClass();
        return result;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
