/*
 * Resolves MediaStore content Uris to File objects for Glide. The loader accepts only MediaStore
 * Uris, and for each one it builds load data keyed on the Uri alone, together with a fetcher. The
 * fetcher queries the provider for the DATA column of the first row and reports either a File for
 * that path or a FileNotFoundException through the callback. The factory just creates loaders from
 * its stored Context.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Converts a content {@link Uri} to a real local {@link java.io.File}.
 */
public final class ContentUriFileLoader implements ModelLoader<Uri, File> {
    public final Context context;

    public ContentUriFileLoader(Context context) {
        this.context = context;
    }

    @Override
    public ModelLoader.LoadData<File> buildLoadData(@NonNull Uri uri, int width, int height,
                                                    @NonNull Options options) {
        // Width, height and options are ignored, so the same Uri gives the same cache key at any
        // requested size.
        return new ModelLoader.LoadData<>(new ObjectKey(uri), new ContentUriFileFetcher(context, uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // Other Uris, such as file or http ones, are left to other loaders.
        return MediaStoreUtil.isMediaStoreUri(uri);
    }

    /**
     * Factory for {@link ContentUriFileLoader}s.
     */
    public static final class Factory implements ModelLoaderFactory<Uri, File> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public ModelLoader<Uri, File> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriFileLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class ContentUriFileFetcher implements DataFetcher<File> {
        public static final String[] PROJECTION = { MediaStore.MediaColumns.DATA };
        public final Context context;
        public final Uri uri;

        public ContentUriFileFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        @NonNull
        public Class<File> getDataClass() {
            return File.class;
        }

        @Override
        @NonNull
        public DataSource getDataSource() {
            // LOCAL is what Glide's cache strategies see as the origin of this data when deciding
            // what to store.
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super File> callback) {
            // Runs synchronously on the calling thread and calls the callback before returning. A
            // null cursor leaves filePath null and ends in the failure branch.
            Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
            String filePath = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Throws IllegalArgumentException out of loadData if the provider lacks
                        // this column; the finally block still closes the cursor.
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                        filePath = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }
            // Covers a null path, which comes from no cursor, an empty cursor or a null cell, as
            // well as an empty string.
            if (TextUtils.isEmpty(filePath)) {
                callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
            } else {
                callback.onDataReady(new File(filePath));
            }
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        /**
         * The query cannot be interrupted, so cancel has no effect on a load in progress.
         */
        @Override
        public void cancel() {
            // Do nothing.
        }
    }
}
