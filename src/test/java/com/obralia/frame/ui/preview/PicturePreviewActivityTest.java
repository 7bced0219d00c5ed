/*
 * Tests the media preview over three device items written into FakeMediaStore and loaded through
 * the folder query and shared observable the grid uses. Selecting a photo queues its row in the
 * local database and the counter shows the queued count against the cap of 20. Sending then
 * finishes with result code 100. The other tests cover the original flag kept on the queued row,
 * the refusal to send with no frame selected, and the selected strip moving the pager. They also
 * cover unqueueing, the 20-item cap, and a long video that goes to the editor instead of the queue
 * and plays through a content URI.
 */
package com.obralia.frame.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.obralia.frame.CloudAppTest;
import com.obralia.frame.FakeMediaStore;
import com.obralia.frame.R;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.entity.ImagesObservable;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.ui.PicturePreviewActivity;
import com.obralia.frame.video.VideoEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.LocalMediaPresenter;

/** The preview as Home opens it on a tapped item of the grid, over media of the device. */
public class PicturePreviewActivityTest extends CloudAppTest {
    /**
     * Supplies the content resolver and string lookups used to read FakeMediaStore and the
     * messages.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preview list read back after seeding: index 0 is the newest photo and index 2 the video.
     */
    private List<LocalMedia> media;
    /**
     * Kept to compare with the paths that the editor and player Intents carry.
     */
    private File video;

    /** Newest first: two photos, then a 45 s video. */
    @Before
    public void deviceMedia() throws Exception {
        // The store is installed before any query, so both the folder scan and the preview see
        // these rows.
        FakeMediaStore store = FakeMediaStore.install();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // Timestamps one and two seconds apart fix the newest-first order: a.jpg, then b.jpg, then
        // the video.
        long now = System.currentTimeMillis();
        store.addImage(new File(dir, "a.jpg"), 64, 48, now);
        store.addImage(new File(dir, "b.jpg"), 48, 64, now - 1000);
        video = new File(dir, "long.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // A hundred bytes make the file exist, while the 45000 ms duration comes from the
            // media row.
            out.write(new byte[100]);
        }
        store.add(video, "video/mp4", 160, 120, 45000, now - 2000, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        // The folders are saved and the preview data read back as the grid hands them to the
        // preview.
        ImagesObservable.getInstance().saveMediaData(new LocalMediaPresenter(null).queryLocalFolders(app));
        media = ImagesObservable.getInstance().readPreviewMediaData();
    }

    /** The Intent of HomeActivity.onItemClick. */
    private PicturePreviewActivity open(LocalMedia tapped, boolean noFrameSelected) {
        // selectedpic names the tapped item, and selectedframe carries the no-frame flag, which
        // with true makes send refuse.
        Intent intent = new Intent(app, PicturePreviewActivity.class);
        intent.putExtra("selectedpic", tapped);
        intent.putExtra("selectedframe", noFrameSelected);
        return Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void tappedPhotoIsSelectedAndSent() {
        PicturePreviewActivity preview = open(media.get(1), false);
        // The pager opens on the tapped item's index, which is 1 for b.jpg.
        assertEquals(1, preview.mPreviewPager.getCurrentItem());
        // Send stays disabled until something is queued.
        assertFalse(preview.mTvSend.isEnabled());

        click(preview.mBtnCheck);
        List<LocalMedia> queue = DBManager.getInstance().queryAllLocalMedia();
        assertEquals(1, queue.size());
        assertEquals(media.get(1).getRealPath(), queue.get(0).getRealPath());
        assertTrue(preview.mCheck.isSelected());
        // The counter reads queued count over the cap, so one item gives 1/20.
        assertEquals("1/20", preview.mTvSelected.getText().toString());
        assertEquals(1, preview.selectedAdapter.getItemCount());

        click(preview.mTvSend);
        // Result code 100 is what this screen's send returns to its caller.
        assertEquals(100, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void queueRulesOriginalAndNoFrame() {
        PicturePreviewActivity preview = open(media.get(0), true);
        click(preview.mBtnCheck);
        // "Original" of a queued item is kept in its row, which the send reads.
        click(preview.mBtnOriginal);
        assertTrue(preview.mCheckOriginal.isSelected());
        assertTrue(DBManager.getInstance().getLocalMedia(media.get(0)).isOriginal());

        // With no frame selected nothing is sent: the user is told, the preview stays.
        click(preview.mTvSend);
        assertEquals(app.getString(R.string.select_one_clip_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());

        // The strip jumps the pager to a queued item; selecting again unqueues.
        preview.mPreviewPager.setCurrentItem(1);
        // onItemClick is called directly with the first queued row, as the strip would, and moves
        // the pager from 1 back to 0.
        preview.onItemClick(0, DBManager.getInstance().queryAllLocalMedia().get(0), null);
        assertEquals(0, preview.mPreviewPager.getCurrentItem());
        click(preview.mBtnCheck);
        assertEquals(0, DBManager.getInstance().queryAllLocalMediaSize());
        assertFalse(preview.mCheck.isSelected());

        // At most 20 are queued.
        for (int i = 0; i < 20; i++) {
            String path = "/sdcard/DCIM/q" + i + ".jpg";
            // Twenty rows put straight into the database reach the cap, so the next selection is
            // refused with the max-number toast.
            DBManager.getInstance().insertOrUpdateLocalMedia(new LocalMedia(1000 + i, path, path, "q.jpg", "DCIM",
                    0, "image/jpeg", 8, 8, 1, 1, 1, 1));
        }
        click(preview.mBtnCheck);
        assertEquals(20, DBManager.getInstance().queryAllLocalMediaSize());
        assertEquals(app.getString(R.string.message_max_number, 20), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longVideoGoesToTheEditorAndPlays() {
        PicturePreviewActivity preview = open(media.get(2), false);
        assertEquals(View.VISIBLE, preview.mTvEdit.getVisibility());

        // Selecting it offers the editor instead of queuing it.
        click(preview.mBtnCheck);
        assertEquals(0, DBManager.getInstance().queryAllLocalMediaSize());
        // The editor offer is the latest dialog, and its OK button starts the editor with the
        // video as the media extra.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(video.getPath(), ((LocalMedia) edit.getSerializableExtra("media")).getRealPath());

        // The play button hands the video to the device's viewer as a URI it may read.
        click(preview.adapter.views.get(2).findViewById(R.id.bt_play));
        Intent play = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The play URI must resolve through the content resolver to the video's path, so the
        // viewer reads the file by URI.
        try (Cursor row = app.getContentResolver().query(play.getData(), new String[]{"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(video.getPath(), row.getString(0));
        }
    }
}
