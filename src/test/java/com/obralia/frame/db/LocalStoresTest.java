/*
 * Exercises DBManager's local tables under Robolectric: the send queue of LocalMedia rows, upload
 * records, cloud-media records kept per login mail, users and frames. Before each test the
 * manager's static instance field is cleared by reflection, so getInstance builds a manager over
 * the current test's application. Each test then writes through that one manager and reads back
 * counts, flags and fields. Several values are written twice to show that insertOrUpdate replaces
 * a matching row instead of adding one.
 */
package com.obralia.frame.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import com.obralia.frame.MyApplication;
import com.obralia.frame.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The local tables as DBManager keeps them, over the session MyApplication opens. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    private DBManager db;

    @Before
    public void freshManager() throws Exception {
        // DBManager keeps the session of the first application; each test has a new one.
        Field instance = DBManager.class.getDeclaredField("instance");
        // getDeclaredField finds the field whatever its access, and setAccessible lets the
        // reflective write reach it even when it is not public.
        instance.setAccessible(true);
        // The null receiver is how a static field is set by reflection; with it cleared, the next
        // getInstance call builds a new manager.
        instance.set(null, null);
        db = DBManager.getInstance();
    }

    /**
     * Path, name and both timestamps come from the id (id 3 gives img3.jpg and 3000), so two calls
     * with one id build equal objects, and a fresh media(n) can look up a row stored from an
     * earlier one.
     */
    private static LocalMedia media(long id) {
        String path = "/sdcard/DCIM/img" + id + ".jpg";
        return new LocalMedia(id, path, path, "img" + id + ".jpg", "DCIM", 0, "image/jpeg",
                640, 480, 1000, 1, id * 1000, id * 1000);
    }

    @Test
    public void queueHoldsEachItemOnItsOwn() {
        NotificationManager nm = MyApplication.getInstance().getSystemService(NotificationManager.class);
        // The application's notification channel must already exist here, before any store call is
        // made.
        assertNotNull(nm.getNotificationChannel("JointFrame_01"));

        LocalMedia a = media(1), b = media(2), c = media(3);
        db.insertOrUpdateLocalMedia(a);
        db.insertOrUpdateLocalMedia(b);
        db.insertOrUpdateLocalMedia(c);
        // Three distinct ids give three queue rows.
        assertEquals(3, db.queryAllLocalMediaSize());
        // Queuing an item again updates its row.
        LocalMedia again = media(2);
        again.setIsOriginal(true);
        db.insertOrUpdateLocalMedia(again);
        assertEquals(3, db.queryAllLocalMediaSize());
        // The count stays at 3 and the flag read back through a fresh media(2) is true, so the
        // second write replaced the stored row's values.
        assertTrue(db.getLocalMedia(media(2)).isOriginal());

        db.deleteLocalMedia(media(3));
        assertTrue(db.queryLocalMedia(media(1)));
        assertTrue(db.queryLocalMedia(media(2)));
        assertFalse(db.queryLocalMedia(media(3)));
        // Item 3 was deleted and item 4 was never queued, so both report false.
        assertFalse(db.queryLocalMedia(media(4)));
        assertEquals(2, db.queryAllLocalMedia().size());
    }

    @Test
    public void uploadAndCloudRecordsPerMail() {
        UploadRecord record = new UploadRecord();
        record.setLoginMail("a@example.com");
        record.setLocalUploadTime(42L);
        record.setLocalFileCount(1);
        // Both records carry the same mail and upload time 42, so the second write, with file
        // count 2, replaces the first instead of adding a row.
        db.insertOrUpdateUploadRecord(record);
        UploadRecord same = new UploadRecord();
        same.setLoginMail("a@example.com");
        same.setLocalUploadTime(42L);
        same.setLocalFileCount(2);
        db.insertOrUpdateUploadRecord(same);
        List<UploadRecord> records = db.queryAllUploadRecord("a@example.com");
        assertEquals(1, records.size());
        assertEquals(Integer.valueOf(2), records.get(0).getLocalFileCount());
        db.deleteUploadRecord(same);
        assertTrue(db.queryAllUploadRecord("a@example.com").isEmpty());

        // A media item sent twice by the same user is one cloud record.
        db.insertOrUpdateCloudLocalMedia(cloud(7, "a@example.com"));
        db.insertOrUpdateCloudLocalMedia(cloud(7, "a@example.com"));
        db.insertOrUpdateCloudLocalMedia(cloud(8, "a@example.com"));
        db.insertOrUpdateCloudLocalMedia(cloud(7, "b@example.com"));
        assertEquals(2, db.queryAllCloudMedia("a@example.com").size());
        assertTrue(db.queryIsCloudMedia(media(7), "b@example.com"));
        assertFalse(db.queryIsCloudMedia(media(8), "b@example.com"));
        db.deleteAllCloudMedia("a@example.com");
        assertTrue(db.queryAllCloudMedia("a@example.com").isEmpty());
        // Deleting one user's cloud media leaves the other user's record in place.
        assertEquals(1, db.queryAllCloudMedia("b@example.com").size());
    }

    /**
     * Copying id and paths from media(id) lets a later media(id) be checked against this record;
     * the user id is fixed at 1 and only the mail varies.
     */
    private static CloudLocalMedia cloud(long id, String mail) {
        LocalMedia m = media(id);
        CloudLocalMedia c = new CloudLocalMedia();
        c.setId(id);
        c.setPath(m.getPath());
        c.setRealPath(m.getRealPath());
        c.setLoginMail(mail);
        c.setUserID(1L);
        return c;
    }

    @Test
    public void userAndFrameStores() {
        User user = new User(null, 5L, "a@example.com", null, "Ann", "Lee", null, null, null, "Bearer t1");
        db.insertOrUpdateUser(user);
        User renamed = new User(null, 5L, "a@example.com", null, "Anna", "Lee", null, null, null, "Bearer t2");
        // Same id 5 and mail as before, so this write replaces the names and the token.
        db.insertOrUpdateUser(renamed);
        User stored = db.queryUser("a@example.com");
        assertEquals("Anna", stored.getFirstName());
        assertEquals("Bearer t2", stored.getToken());
        assertNull(db.queryUser("b@example.com"));

        db.insertOrUpdateFrame(frame(5L, 100L, "OK"));
        db.insertOrUpdateFrame(frame(5L, 101L, "REQUEST"));
        db.insertOrUpdateFrame(frame(5L, 102L, "DENY"));
        // Owner 5 gets frames 100, 101 and 102, owner 6 gets frame 103, and frame 100 is written a
        // second time.
        db.insertOrUpdateFrame(frame(6L, 103L, "OK"));
        db.insertOrUpdateFrame(frame(5L, 100L, "OK"));
        // Three for user 5: the repeated frame 100 adds no row and owner 6's frame is not counted.
        assertEquals(3, db.getFrameList(stored).size());
        List<Long> shown = new ArrayList<>();
        for (Frame f : db.getFrameStateList(stored)) {
            shown.add(f.getFrameId());
        }
        // Of user 5's frames only 100 (OK) and 101 (REQUEST) are listed; 102, with status DENY, is
        // left out.
        assertEquals(2, shown.size());
        assertTrue(shown.contains(100L) && shown.contains(101L));

        db.deleteFrame(frame(5L, 101L, "REQUEST"));
        // After frame 101 is removed, the remaining ids come back comma-joined: 100,102.
        assertEquals("100,102", db.getAllFrameID(stored));
        db.deleteFrameList(stored);
        assertTrue(db.getFrameList(stored).isEmpty());
        // Only the user id 6 matches frame 103's owner; the different mail shows the frame list
        // follows the id, and owner 6's frame survived the delete for user 5.
        assertEquals(1, db.getFrameList(new User(null, 6L, "c@example.com", null, null, null, null, null, null, null)).size());
    }

    /**
     * Every frame gets state OK, so only owner, frame id and status differ between calls.
     */
    private static Frame frame(Long owner, Long frameId, String status) {
        Frame f = new Frame();
        f.setUser(owner);
        f.setFrameId(frameId);
        f.setStatus(status);
        f.setState("OK");
        return f;
    }
}
