package unnamed;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.obralia.frame.db.Frame;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers the screens share: frame selection merge, URL parameter encoding, toasts, the
 * version name and the video page.
 */
public class FrameMerger {

    /**
     * From Android 10 on, media are read through content URIs instead of file paths.
     */
    public static boolean isContentUriEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Percent-encodes a query parameter name or value.
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Base64 of the UTF-8 text, in the URL alphabet when urlSafe is set. The result may end in a
     * line break, which the callers strip.
     */
    public static String encode(String text, boolean urlSafe) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), urlSafe ? Base64.URL_SAFE : Base64.DEFAULT);
    }

    /**
     * The saved selection reduced to the frames that still exist, as their current records. A null
     * selection gives an empty one.
     */
    public static List<Frame> merge(List<Frame> frames, List<Frame> selected) {
        List<Frame> merged = new ArrayList<>();
        if (selected == null) {
            return merged;
        }
        for (Frame frame : frames) {
            for (Frame chosen : selected) {
                if (chosen != null && frame.getFrameId() != null && frame.getFrameId().equals(chosen.getFrameId())) {
                    merged.add(frame);
                    break;
                }
            }
        }
        return merged;
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Plays the video of bundle "videoPath" (a content URI or a file path) in the device's viewer.
     * A file is handed over as its MediaStore URI: other apps may not be given file URIs.
     */
    public static void openPage(Context context, Bundle bundle, int requestCode) {
        String path = bundle.getString("videoPath");
        Uri uri = path.startsWith("content://") ? Uri.parse(path) : videoUri(context, path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** The MediaStore URI of the video file; its file URI when the store has no row for it. */
    public static Uri videoUri(Context context, String path) {
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(videos, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(videos, cursor.getLong(0));
            }
        }
        return Uri.fromFile(new File(path));
    }
}
