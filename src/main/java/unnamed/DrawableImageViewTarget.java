/*
 * Glide target that shows a loaded Drawable in the wrapped ImageView; a null resource is passed
 * straight through, which clears the view's image.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Sets the current <code>Drawable</code> on the view using {@link
 * android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)}.
 */
public class DrawableImageViewTarget extends ImageViewTarget<Drawable> {
  public DrawableImageViewTarget(ImageView view) {
    super(view);
  }

  @Override
  public void setResource(@Nullable Drawable resource) {
    view.setImageDrawable(resource);
  }
}
