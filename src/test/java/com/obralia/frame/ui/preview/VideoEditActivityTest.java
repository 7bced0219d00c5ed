/*
 * Opens VideoEditActivity under Robolectric on one 45 s video. The video is put into
 * FakeMediaStore and read back through LocalMediaPresenter's folder query, so the test starts from
 * the same LocalMedia the grid holds. One test moves the start bar, saves, and checks the queued
 * part by its stored length and by ffprobe. The other points the media at a missing file and
 * checks the toast, the still-open activity and the empty queue.
 */
package com.obralia.frame.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.obralia.frame.CloudAppTest;
import com.obralia.frame.FakeMediaStore;
import com.obralia.frame.R;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.video.VideoEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import unnamed.LocalMediaPresenter;

/** The editor as the grid or the preview opens it on a 45 s video of the device. */
public class VideoEditActivityTest extends CloudAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalMedia video;

    @Before
    public void longVideo() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        store.addVideo(new File(dir, "long.mp4"), 45, 160, 120, 100, System.currentTimeMillis());
        // No view is passed. With just this video added, the first item of the first folder is the
        // video.
        video = new LocalMediaPresenter(null).queryLocalFolders(app).get(0).getData().get(0);
    }

    private VideoEditActivity open() {
        Intent intent = new Intent(app, VideoEditActivity.class).putExtra("media", video);
        // setup() takes the activity through create, start and resume, so its views are ready for
        // the asserts.
        return Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
    }

    /**
     * Asks ffprobe, which must be on the PATH, for the file's container length. With csv=p=0 it
     * prints a bare number of seconds for parseDouble, and its output is read to the end before
     * waitFor.
     */
    private static double seconds(String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        p.waitFor();
        return Double.parseDouble(out);
    }

    @Test
    public void chosenPartIsCutTo30sAndQueued() throws Exception {
        VideoEditActivity edit = open();
        // A 45 s video less the 30 s part gives a start bar running from 0 to 15.
        assertEquals(15, edit.mSbStart.getMax());
        // A start of 10 s gives a part from 10 s to 40 s.
        edit.mSbStart.setProgress(10);
        assertEquals("00:10 – 00:40", edit.mTvRange.getText().toString());
        click(edit.findViewById(R.id.tv_save));
        waitFor(edit::isFinishing);

        List<LocalMedia> queue = DBManager.getInstance().queryAllLocalMedia();
        assertEquals(1, queue.size());
        LocalMedia part = queue.get(0);
        // Durations are kept in milliseconds, so 30 s is 30000.
        assertEquals(30000, part.getDuration());
        assertEquals(30.0, seconds(part.getRealPath()), 0.2);
        // In the grid as well, now short enough to be selected there.
        assertEquals(part.getId(), new LocalMediaPresenter(null).queryLocalFolders(app).get(0).getData().get(0).getId());
    }

    @Test
    public void failedCutQueuesNothing() {
        // No file lies behind this path, so the cut fails.
        video.setRealPath(video.getRealPath() + ".gone");
        VideoEditActivity edit = open();
        click(edit.findViewById(R.id.tv_save));
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(app.getString(R.string.video_edit_failed), ShadowToast.getTextOfLatestToast());
        // After the failure the editor stays open and nothing is queued.
        assertFalse(edit.isFinishing());
        assertEquals(0, DBManager.getInstance().queryAllLocalMediaSize());
    }
}
