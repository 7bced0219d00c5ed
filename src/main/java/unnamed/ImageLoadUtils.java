package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads local media into image views through Glide: a photo as it is, a video as its first frame.
 */
public class ImageLoadUtils {

    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    public static void loadVideoThumbnail(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path)
                .apply(com.bumptech.glide.request.RequestOptions.frameOf(0))
                .into(imageView);
    }
}
