/*
 * Serves the MediaStore authority from one SQLite table created in onCreate. Tests add rows
 * through addImage, addVideo or add, which write a real file and the columns the app queries.
 * query, delete and update pass the caller's selection through where, which adds the row id when
 * the URI ends in one. insert chooses media_type from the URI, and openFile opens the path stored
 * in _data read-only.
 */
package com.obralia.frame;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's MediaStore for tests: one "files" table in memory that answers the app's queries
 * with their real selections, over real image and video files.
 */
public class FakeMediaStore extends ContentProvider {
    public SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each installed provider starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                + " width INTEGER, height INTEGER, duration INTEGER, _size INTEGER, bucket_display_name TEXT,"
                + " _display_name TEXT, bucket_id INTEGER, date_modified INTEGER, datetaken INTEGER, media_type INTEGER)");
        return true;
    }

    /** A real JPEG of w x h pixels, modified at the given time (ms). */
    public long addImage(File file, int w, int h, long modifiedMs) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return add(file, "image/jpeg", w, h, 0, modifiedMs, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
    }

    /** A real H.264 video made by ffmpeg: seconds long, w x h, at the given bit rate (kbit/s). */
    public long addVideo(File file, int seconds, int w, int h, int kbps, long modifiedMs) throws Exception {
        // Needs an ffmpeg binary on the PATH. lavfi's testsrc generates the frames, so no input
        // file is needed. -y overwrites an existing file, and stderr is merged into the output
        // stream.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=size=" + w + "x" + h + ":rate=25:duration=" + seconds, "-c:v", "libx264",
                "-preset", "ultrafast", "-b:v", kbps + "k", "-pix_fmt", "yuv420p", file.getPath())
                .redirectErrorStream(true).start();
        // A non-zero exit throws before a row is added, so a broken file is never indexed.
        if (p.waitFor() != 0) {
            throw new IOException("ffmpeg failed for " + file);
        }
        // The duration is stored in ms: a 3-second video gets 3000.
        return add(file, "video/mp4", w, h, seconds * 1000L, modifiedMs, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
    }

    public long add(File file, String mime, int w, int h, long durationMs, long modifiedMs, int mediaType) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("mime_type", mime);
        v.put("width", w);
        v.put("height", h);
        v.put("duration", durationMs);
        v.put("_size", file.length());
        v.put("bucket_display_name", file.getParentFile().getName());
        v.put("_display_name", file.getName());
        // bucket_id is the parent path's hash, so files in the same folder share one bucket.
        v.put("bucket_id", file.getParent().hashCode());
        // date_modified is in seconds and datetaken in ms: 1700000000000 ms gives 1700000000.
        v.put("date_modified", modifiedMs / 1000);
        v.put("datetaken", modifiedMs);
        v.put("media_type", mediaType);
        return db.insert("files", null, v);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
    }

    /** The selection, narrowed to the row when the URI ends in an id. */
    public static String where(Uri uri, String selection) {
        // Only an all-digit last segment counts as an id. ".../media/7" gives "_id=7", and with
        // the selection "a=1 OR b=2" it gives "_id=7 AND (a=1 OR b=2)". The parentheses keep the
        // OR from widening the match past row 7.
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
            return "_id=" + uri.getLastPathSegment() + (selection == null ? "" : " AND (" + selection + ")");
        }
        return selection;
    }

    /** Like the device's store, the collection (images or video) decides the media type. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A media_type supplied by the caller is kept. Otherwise a "video" path segment makes the
        // row a video, and any other URI makes it an image.
        if (!values.containsKey("media_type")) {
            values.put("media_type", uri.getPathSegments().contains("video")
                    ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        }
        // The returned URI is the collection URI plus the new row id, which where matches later.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    /** A row's file, as the app reads it through its content URI. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            // A URI that matches no row ends in FileNotFoundException.
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }
}
