/*
 * Drives LocalMediaPresenter under Robolectric against FakeMediaStore, the DBManager database and
 * UploadService, with an anonymous HomeView that counts refreshes and records compress progress.
 * loadAll starts a load and waits on that count and on the presenter's loadDisposable, and
 * groups() renders the resulting day groups as strings. The first test checks grouping, filtering,
 * cloud badges, queue cleanup and a reload on a MediaStore change. The other two go through
 * sendAll, which queues every shown item, starts UploadService and polls while moving the main
 * looper's clock on. They then check the sent files, server counts, database rows and the
 * notification.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.frame.CloudAppTest;
import com.obralia.frame.FakeMediaStore;
import com.obralia.frame.db.CloudLocalMedia;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.Frame;
import com.obralia.frame.entity.ImagesObservable;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.entity.LocalMediaFolder;
import com.obralia.frame.servers.UploadService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Device media into day groups, and a send from compression to the frames, as Home runs them. */
public class LocalMediaPresenterTest extends CloudAppTest {
    @Rule
    public TemporaryFolder dcim = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private DBManager db;
    private FakeMediaStore store;
    private LocalMediaPresenter presenter;
    /**
     * Counts onMediaRefreshed calls. Each wait compares it with a value taken before the load it
     * starts.
     */
    private int refreshed;
    /**
     * Holds the queue as read just before compressAndUpload. The send test reads compress paths
     * and locations off these same objects afterwards.
     */
    private List<LocalMedia> queue;

    /** The home screen's side, as far as the presenter reports to it. */
    private final HomeView home = new HomeView() {
        @Override
        public void onCompressProgress(int compressProgress) {
            progress.add(compressProgress);
        }

        @Override
        public void onFramesLoaded(List<Frame> frames) {
        }

        @Override
        public void showErrorRes(int id) {
            throw new AssertionError("error " + id);
        }

        @Override
        public void onMediaRefreshed() {
            refreshed++;
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onFrameDeleted() {
        }

        @Override
        public void onDeleteFailed(FrameSdkException e) {
        }
    };
    /**
     * Declared after home, which reads it only when onCompressProgress runs; by then it is set.
     */
    private final List<Integer> progress = new ArrayList<>();

    /** Records what UploadService tells the home screen. */
    static class Sent implements UploadService.UploadListener {
        /**
         * Set by the service's end callbacks and read by sendAll's polling. Volatile makes a write
         * from any thread visible to that polling.
         */
        volatile Integer allDone;
        volatile UploadResult partial;

        @Override
        public void onProgress(int fileIdx, int doneFiles, int total) {
        }

        @Override
        public void onError(FrameSdkException e) {
            // A send that fails outright fails the test; the partial case arrives through
            // onPartialComplete instead.
            throw new AssertionError(e.getMessage());
        }

        @Override
        public void onAllComplete(int totalSize) {
            allDone = totalSize;
        }

        @Override
        public void onPartialComplete(UploadResult result) {
            partial = result;
        }
    }

    @Before
    public void setUp() {
        db = DBManager.getInstance();
        store = FakeMediaStore.install();
        presenter = new LocalMediaPresenter(home);
    }

    /**
     * Returns local-time millis for a whole hour. clear() zeroes the fields the set call leaves
     * out, such as seconds and milliseconds. The month is 1-based here against Calendar's 0-based
     * months, so a month of 2 becomes Calendar's 1, February.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    /**
     * Writes the given number of zero bytes, so the store entry points at a real file of that
     * length.
     */
    private File file(String name, int bytes) throws Exception {
        File f = new File(dcim.getRoot(), name);
        Files.write(f.toPath(), new byte[bytes]);
        return f;
    }

    private void loadAll() {
        // The count is taken before the call so that refreshes from earlier loads can't end the
        // wait. Requiring loadDisposable to be null as well means the presenter holds no running
        // load.
        int before = refreshed;
        presenter.loadAllMedia(app);
        // One refresh for the groups, one when the cloud badges are set.
        waitFor(() -> refreshed >= before + 2 && presenter.loadDisposable == null);
    }

    /**
     * Renders each group as its time, then its file names, with a star on items set as in the
     * cloud; a day holding v.mp4 and the sent b.jpg ends in "v.mp4 b.jpg*".
     */
    private List<String> groups() {
        List<String> shown = new ArrayList<>();
        for (LocalMediaFolder folder : ImagesObservable.getInstance().getFolderData()) {
            StringBuilder names = new StringBuilder(folder.getTime());
            for (LocalMedia m : folder.getData()) {
                names.append(' ').append(m.getFileName()).append(m.getIsCloud() ? "*" : "");
            }
            shown.add(names.toString());
        }
        return shown;
    }

    @Test
    public void loadAllMediaGroupsByDayNewestFirstAndFollowsMediaStore() throws Exception {
        // Saving null leaves the grid and preview lists empty, as the asserts check, so nothing
        // from an earlier load is counted.
        ImagesObservable.getInstance().saveMediaData(null);
        assertTrue(ImagesObservable.getInstance().getGridData().isEmpty());
        assertTrue(ImagesObservable.getInstance().readPreviewMediaData().isEmpty());

        store.addImage(new File(dcim.getRoot(), "c.jpg"), 40, 30, at(2023, 12, 31, 23));
        long b = store.addImage(new File(dcim.getRoot(), "b.jpg"), 40, 30, at(2024, 2, 9, 10));
        // v.mp4 lasts 3000 ms and stays. s.mp4 below lasts 1000 ms, under the 2 s limit, and is
        // left out.
        store.add(file("v.mp4", 500), "video/mp4", 64, 36, 3000, at(2024, 2, 9, 18), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        store.addImage(new File(dcim.getRoot(), "a.jpg"), 40, 30, at(2024, 10, 1, 9));
        // Neither gifs nor videos under 2 s are shown.
        store.add(file("g.gif", 100), "image/gif", 4, 4, 0, at(2024, 10, 1, 8), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        store.add(file("s.mp4", 100), "video/mp4", 4, 4, 1000, at(2024, 10, 1, 7), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);

        // The cloud row below carries the same mail and b.jpg's MediaStore id, and b.jpg is then
        // the one starred item.
        PrefsHelper.getInstance(app).saveLoginMail("ann@example.com");
        CloudLocalMedia sent = new CloudLocalMedia();
        sent.setId(b);
        sent.setPath(new File(dcim.getRoot(), "b.jpg").getPath());
        sent.setRealPath(sent.getPath());
        sent.setLoginMail("ann@example.com");
        sent.setUserID(1L);
        db.insertOrUpdateCloudLocalMedia(sent);
        // A queued item whose file left MediaStore leaves the queue.
        String gone = new File(dcim.getRoot(), "gone.jpg").getPath();
        db.insertOrUpdateLocalMedia(new LocalMedia(99, gone, gone, "gone.jpg", "DCIM", 0, "image/jpeg", 4, 4, 9, 1, 1000, 1000));

        loadAll();
        // Days run newest first, and so do items within a day: v.mp4 at 18:00 comes before b.jpg
        // at 10:00. Neither the gif nor the 1 s video appears anywhere.
        assertEquals(Arrays.asList("2024-10-01 a.jpg", "2024-02-09 v.mp4 b.jpg*", "2023-12-31 c.jpg"), groups());
        // The four shown items are a, v, b and c.
        assertEquals(4, ImagesObservable.getInstance().readPreviewMediaData().size());
        assertEquals(6, ImagesObservable.getInstance().getGridData().size());
        // The row for gone.jpg is dropped, leaving the queue empty.
        waitFor(() -> db.queryAllLocalMediaSize() == 0);

        // A change to the whole collection in MediaStore reloads everything.
        MediaObserver observer = new MediaObserver(new Handler(Looper.getMainLooper()));
        // The listener ignores the change's arguments and reloads everything.
        observer.setChangeListener((one, uri) -> presenter.loadAllMedia(app));
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        app.getContentResolver().registerContentObserver(images, true, observer);
        store.addImage(new File(dcim.getRoot(), "e.jpg"), 40, 30, at(2025, 1, 5, 12));
        int before = refreshed;
        app.getContentResolver().notifyChange(images, null);
        waitFor(() -> refreshed >= before + 2 && presenter.loadDisposable == null);
        // The new day now comes first, so the starred group moves from second to third place with
        // its star kept.
        assertEquals("2025-01-05 e.jpg", groups().get(0));
        assertEquals("2024-02-09 v.mp4 b.jpg*", groups().get(2));
    }

    /**
     * Queues every item shown, as taps on the grid do, and sends the queue to the frame through
     * UploadService; returns once the service reported the end.
     */
    private Sent sendAll(long frameId, boolean original) {
        loadAll();
        for (LocalMedia m : ImagesObservable.getInstance().readPreviewMediaData()) {
            // The flag is set before the item is stored, so the queue read back from the database
            // carries it.
            m.setIsOriginal(original);
            db.insertOrUpdateLocalMedia(m);
        }
        // Creates the service and runs its start command with no flags and start id 1, so it is
        // running when the presenter is handed it.
        UploadService service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1).get();
        Sent sent = new Sent();
        service.setListener(sent);
        Frame frame = new Frame();
        frame.setFrameId(frameId);
        queue = db.queryAllLocalMedia();
        presenter.compressAndUpload(app, service, "ann@example.com", queue, Arrays.asList(frame));
        // The service starts each upload 100 ms on, so the main looper's clock is moved on too.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Either end callback ends the wait; a send that fails outright reaches onError, which
            // throws.
            return sent.allDone != null || sent.partial != null;
        });
        return sent;
    }

    @Test
    public void sendCompressesImagesReencodesLargeVideosAndUploadsToTheFrame() throws Exception {
        // The same number is the frame id sent below and the key of the server's media count.
        signUp("ann@example.com", "1000000001");
        // A detailed photo, large enough for the compressor to shrink.
        File image = new File(dcim.getRoot(), "big.jpg");
        Bitmap photo = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888);
        int[] row = new int[2400];
        for (int y = 0; y < 1600; y++) {
            for (int x = 0; x < 2400; x++) {
                // x*x + 3*y*y is at most 13,425,604 and x*y at most 3,836,001, both under 2^24.
                // The XOR therefore stays in the low 24 colour bits, and the OR sets full alpha on
                // every pixel.
                row[x] = 0xFF000000 | (x * x + 3 * y * y) ^ (x * y);
            }
            // Writes one row at a time through a 2400-int buffer instead of one 3,840,000-int
            // array.
            photo.setPixels(row, 0, 2400, 0, y, 2400, 1);
        }
        try (FileOutputStream out = new FileOutputStream(image)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        store.add(image, "image/jpeg", 2400, 1600, 0, at(2024, 5, 1, 10), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        File video = new File(dcim.getRoot(), "clip.mp4");
        store.addVideo(video, 20, 640, 360, 6000, at(2024, 5, 1, 11));
        assertTrue(video.length() > 2147328);
        // Robolectric's retriever reads no file: it answers what is registered for the path.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // Gives latitude +37.5090, longitude -122.2674 and altitude +10 m in ISO 6709 form. The
        // asserts below expect the first two on the queued item.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_LOCATION, "+37.5090-122.2674+010.000/");
        Sent sent = sendAll(1000000001L, false);

        assertEquals(2, sent.allDone.intValue());
        assertEquals(2, server.mediaCount("1000000001"));
        // Checks the last progress value the home screen got, which is 200 for this send of two
        // files.
        assertEquals(200, progress.get(progress.size() - 1).intValue());
        for (LocalMedia m : queue) {
            File source = new File(m.getRealPath());
            File sentFile = new File(m.getCompressPath());
            // Each queued item must be marked compressed and have a separate, existing sent file
            // smaller than its source, so both the photo and the video shrank.
            assertTrue(m.getFileName(), m.getCompressed() && sentFile.isFile() && !sentFile.equals(source));
            assertTrue(m.getFileName(), sentFile.length() < source.length());
            if (m.getFileName().equals("clip.mp4")) {
                // The re-encoded clip's file name starts with video_clip, carrying its source name
                // clip.
                assertTrue(sentFile.getName().startsWith("video_clip"));
                assertEquals(37.509, m.getLatitude(), 1e-9);
                assertEquals(-122.2674, m.getLongitude(), 1e-9);
            }
        }
        // A full success leaves no upload records and both items recorded as in the cloud.
        assertTrue(db.queryAllUploadRecord("ann@example.com").isEmpty());
        assertEquals(2, db.queryAllCloudMedia("ann@example.com").size());
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("JointFrame_01", shown.get(0).getChannelId());
    }

    @Test
    public void filesThatFailToUploadStayQueuedForTheRetry() throws Exception {
        signUp("ann@example.com", "1000000002");
        for (String name : new String[]{"ok.jpg", "lost1.jpg", "lost2.jpg"}) {
            store.addImage(new File(dcim.getRoot(), name), 40, 30, at(2024, 5, 1, 10));
        }
        // Deletes the files after MediaStore has them, so both are still listed and queued but
        // have no file to send. The && makes both deletes required.
        assertTrue(new File(dcim.getRoot(), "lost1.jpg").delete() && new File(dcim.getRoot(), "lost2.jpg").delete());
        Sent sent = sendAll(1000000002L, true);

        // One file done and two failed is the partial case.
        assertEquals(1, sent.partial.doneFileCnt.intValue());
        assertEquals(2, sent.partial.failedList.size());
        assertEquals(1, server.mediaCount("1000000002"));
        List<String> left = new ArrayList<>();
        for (LocalMedia m : db.queryAllLocalMedia()) {
            left.add(m.getFileName());
        }
        // Sorted so the check doesn't depend on the database's row order.
        left.sort(null);
        assertEquals(Arrays.asList("lost1.jpg", "lost2.jpg"), left);
        // only the sent photo is marked as in the cloud
        assertEquals(1, db.queryAllCloudMedia("ann@example.com").size());
        assertEquals("ok.jpg", db.queryAllCloudMedia("ann@example.com").get(0).getFileName());
        assertTrue(db.queryAllUploadRecord("ann@example.com").isEmpty());
        assertNull(sent.allDone);
    }
}
