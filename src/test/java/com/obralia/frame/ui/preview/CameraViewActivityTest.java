/*
 * Tests the camera screen, which on setup asks the device camera to capture into a new media-store
 * row served by FakeMediaStore. When the camera writes an image and answers OK, the screen queues
 * the photo and its size in the local database. It then returns the photo as extra_result_media
 * and finishes, and the grid's folder query lists the same item. A cancelled shot finishes with no
 * result and queues nothing. It also removes both the target file and its media row.
 */
package com.obralia.frame.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.obralia.frame.CloudAppTest;
import com.obralia.frame.FakeMediaStore;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.entity.LocalMediaFolder;
import com.obralia.frame.ui.CameraViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.LocalMediaPresenter;

/** The camera screen as Home starts it (request 189), with the device's camera answering. */
public class CameraViewActivityTest extends CloudAppTest {
    /**
     * The application whose content resolver reads the rows that FakeMediaStore serves.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen; gives the capture Intent it sent and the file that Intent writes to. */
    private Object[] startCapture(CameraViewActivity camera) {
        // The capture Intent is the Activity the screen started during setup.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The EXTRA_OUTPUT URI is resolved through the content resolver to its _data path, which
        // is the file the camera must write.
        try (Cursor row = app.getContentResolver().query(output, new String[]{"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // Index 0 holds the capture Intent and index 1 the target File, as the callers cast
            // them.
            return new Object[]{capture, new File(row.getString(0))};
        }
    }

    @Test
    public void photoIsQueuedAndReturned() throws Exception {
        FakeMediaStore.install();
        CameraViewActivity camera = Robolectric.buildActivity(CameraViewActivity.class).setup().get();
        Object[] started = startCapture(camera);
        File photo = (File) started[1];
        // The camera writes its shot, then answers OK.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 80 by 60 JPEG is written so that the queued row can be checked for a width of 80.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult delivers the answer to the request the screen started, as if the camera
        // had returned.
        shadowOf(camera).receiveResult((Intent) started[0], Activity.RESULT_OK, null);

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        List<LocalMedia> result = (List<LocalMedia>) shadowOf(camera).getResultIntent().getSerializableExtra("extra_result_media");
        assertEquals(1, result.size());
        assertEquals(photo.getPath(), result.get(0).getRealPath());
        LocalMedia queued = DBManager.getInstance().queryAllLocalMedia().get(0);
        assertEquals(photo.getPath(), queued.getRealPath());
        assertEquals(80, queued.getWidth());
        // The grid lists it too, so its reload keeps it queued.
        List<LocalMediaFolder> folders = new LocalMediaPresenter(null).queryLocalFolders(app);
        assertEquals(queued.getId(), folders.get(0).getData().get(0).getId());
    }

    @Test
    public void cancelledShotReturnsNothing() {
        FakeMediaStore store = FakeMediaStore.install();
        CameraViewActivity camera = Robolectric.buildActivity(CameraViewActivity.class).setup().get();
        Object[] started = startCapture(camera);
        shadowOf(camera).receiveResult((Intent) started[0], Activity.RESULT_CANCELED, null);

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        assertNull(shadowOf(camera).getResultIntent());
        assertEquals(0, DBManager.getInstance().queryAllLocalMediaSize());
        // Cancelling deletes the file created for the camera, and the store keeps no row for it.
        assertFalse(((File) started[1]).exists());
        try (Cursor rows = store.db.rawQuery("SELECT * FROM files", null)) {
            assertEquals(0, rows.getCount());
        }
    }
}
