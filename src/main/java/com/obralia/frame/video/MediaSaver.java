package com.obralia.frame.video;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.obralia.frame.db.DBManager;
import com.obralia.frame.entity.LocalMedia;

import java.io.File;

import unnamed.FrameMerger;
import unnamed.LocalMediaPresenter;

/**
 * Puts the photos and videos the app makes (camera shots, cut videos) into the MediaStore, so the
 * grid shows them and the queue keeps them, and queues them to be sent.
 */
public class MediaSaver {

    /** A new row of the collection for the file; a camera may write the file through its URI. */
    public static Uri insert(Context context, Uri collection, File file, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        return context.getContentResolver().insert(collection, values);
    }

    /** Completes the row with the finished file and queues it; returns the queued media. */
    public static LocalMedia queue(Context context, Uri row, File file, String mimeType, int width, int height, long durationMs) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        values.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, now);
        context.getContentResolver().update(row, values, null, null);

        long id = ContentUris.parseId(row);
        // The same path as the grid gives the row, so both name one queued item.
        String path = FrameMerger.isContentUriEnabled()
                ? ContentUris.withAppendedId(LocalMediaPresenter.QUERY_URI, id).toString() : file.getPath();
        LocalMedia media = new LocalMedia(id, path, file.getPath(), file.getName(), file.getParentFile().getName(),
                durationMs, mimeType, width, height, file.length(), file.getParent().hashCode(), now, now);
        DBManager.getInstance().insertOrUpdateLocalMedia(media);
        return media;
    }
}
