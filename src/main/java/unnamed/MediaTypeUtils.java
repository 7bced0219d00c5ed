package unnamed;

import android.content.Context;

import com.obralia.frame.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Mime type checks for the device's media.
 */
public class MediaTypeUtils {

    /** Image types the grid, the preview and the compressor can show and send. */
    private static final List<String> SUPPORTED_IMAGES = Arrays.asList(
            "image/jpeg", "image/png", "image/gif", "image/bmp", "image/webp", "image/heic", "image/heif");

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isGif(String mimeType) {
        return mimeType != null && mimeType.equalsIgnoreCase("image/gif");
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    public static String getDefaultMimeType() {
        return "image/jpeg";
    }

    /** The image type a file name's extension stands for, e.g. "a.JPG" gives "image/jpeg". */
    public static String getMimeType(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return getDefaultMimeType();
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        if (ext.equals("jpg") || ext.equals("jpeg")) {
            return "image/jpeg";
        }
        return "image/" + ext;
    }

    public static boolean isUnsupported(String mimeType) {
        return mimeType == null || !SUPPORTED_IMAGES.contains(mimeType.toLowerCase(Locale.US));
    }

    /** The message for a media file that is no longer on the device. */
    public static String getNotFoundMessage(Context context, String mimeType) {
        return context.getString(R.string.fileError);
    }
}
