/*
 * A file URI yields its own path. A content URI is queried for the MediaStore DATA column of its
 * first row. Any other scheme, a null cursor, no row or a null column falls through to the empty
 * string.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a file or media content URI, or "" when there is none.
 */
public class UriUtils {
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    // Runs in finally, so the cursor is closed even when the path is returned from
                    // inside the try.
                    cursor.close();
                }
            }
        }
        return "";
    }
}
