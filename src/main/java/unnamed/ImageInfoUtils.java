package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.obralia.frame.db.Frame;
import com.obralia.frame.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sizes, video properties and place of media files, and the expiry warning of a frame.
 */
public class ImageInfoUtils {

    /** A frame in service warns of its expiry this many days ahead. */
    public static final long EXPIRY_WARNING_DAYS = 30;

    /** The file's length in bytes (capped at Integer.MAX_VALUE). */
    public static int getFileSize(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return (int) Math.min(file.length(), Integer.MAX_VALUE);
    }

    /**
     * A video's recorded place as ISO-6709 latitude and longitude, e.g. "+37.5090-122.2674/"
     * (an altitude the video may also hold is left out), or null.
     */
    public static String getLocation(String path) {
        String location = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_LOCATION);
        Matcher m = location == null ? null : LAT_LON.matcher(location);
        return m != null && m.find() ? m.group() + "/" : null;
    }

    public static final Pattern LAT_LON = Pattern.compile("^[+-]\\d+(\\.\\d+)?[+-]\\d+(\\.\\d+)?");

    /** A video's width as shown, i.e. after its rotation; 0 when unknown. */
    public static int getWidth(String path) {
        return getVideoSizeFromPath(path)[0];
    }

    /** A video's height as shown, i.e. after its rotation; 0 when unknown. */
    public static int getHeight(String path) {
        return getVideoSizeFromPath(path)[1];
    }

    /** A video's rotation in degrees. */
    public static int getOrientation(String path) {
        return parseInt(readMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    /** A video's frames per second, rounded; 0 when unknown. */
    public static int getFrameRate(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    try {
                        return format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    } catch (ClassCastException e) {
                        return Math.round(format.getFloat(MediaFormat.KEY_FRAME_RATE));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
        return 0;
    }

    /** Keeps the figures of the last video compression (source and output size). */
    public static void saveCompressInfo(Context context, Map<String, String> info) {
        SharedPreferences.Editor editor = context.getSharedPreferences("compress_info", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /** True when the frame's service ends within EXPIRY_WARNING_DAYS days. */
    public static boolean isAboutToExpire(Frame frame) {
        Long days = frame.getServiceInDays();
        return days != null && days <= EXPIRY_WARNING_DAYS;
    }

    /** {width, height} of an image behind a content URI; {0, 0} when unreadable. */
    public static int[] getImageSize(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return boundsOf(options);
    }

    /** {width, height} of a video behind a content URI, as shown; {0, 0} when unreadable. */
    public static int[] getVideoSize(Context context, Uri uri) {
        return videoSize(open(context, uri, null));
    }

    /** {width, height} of an image file; {0, 0} when unreadable. */
    public static int[] getImageSizeFromPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return boundsOf(options);
    }

    /** {width, height} of a video file, as shown; {0, 0} when unreadable. */
    public static int[] getVideoSizeFromPath(String path) {
        return videoSize(open(null, null, path));
    }

    /** The preview has nothing to show for a media item whose file is gone. */
    public static boolean shouldHidePhotoView(LocalMedia media) {
        String path = media.getRealPath();
        return TextUtils.isEmpty(path) || !new File(path).exists();
    }

    private static int[] boundsOf(BitmapFactory.Options options) {
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** A retriever over the URI, or else the path; null when the media can't be read. */
    private static MediaMetadataRetriever open(Context context, Uri uri, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri != null) {
                retriever.setDataSource(context, uri);
            } else {
                retriever.setDataSource(path);
            }
            return retriever;
        } catch (Exception e) {
            e.printStackTrace();
            release(retriever);
            return null;
        }
    }

    private static int[] videoSize(MediaMetadataRetriever retriever) {
        if (retriever == null) {
            return new int[]{0, 0};
        }
        try {
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            return rotation % 180 == 0 ? new int[]{width, height} : new int[]{height, width};
        } finally {
            release(retriever);
        }
    }

    private static String readMetadata(String path, int key) {
        MediaMetadataRetriever retriever = open(null, null, path);
        if (retriever == null) {
            return null;
        }
        try {
            return retriever.extractMetadata(key);
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
