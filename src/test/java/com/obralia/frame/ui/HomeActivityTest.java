/*
 * Drives HomeActivity end to end through HomeTestBase: media placed in a fake MediaStore, a user
 * signed in with frames on the test cloud, and the upload and frame services bound by hand. Tests
 * tap, long-press or drag real views reached through item(), then check adapters, dialogs, toasts,
 * started intents, DBManager's queue, cloud and upload-record tables, and the server's per-frame
 * media counts. waitFor polls without moving the app's clock, while await advances it 100 ms on
 * each poll; steps that depend on delayed posts use await. frameFile supplies the server's frame
 * list for every test here.
 */
package com.obralia.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.frame.R;
import com.obralia.frame.WebShowActivity;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.UploadRecord;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.servers.FrameService;
import com.obralia.frame.ui.account.UserInfoActivity;
import com.obralia.frame.ui.account.LoginActivity;
import com.obralia.frame.video.VideoEditActivity;
import com.obralia.frame.widget.FrameRenwalDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import unnamed.AppStorage;
import unnamed.PrefsHelper;
import unnamed.TimeFormatUtils;

/** Home as a signed-in user sees it: the frame strip, the media grid, the send queue and sending. */
public class HomeActivityTest extends HomeTestBase {

    /**
     * Clicks the item's convert_line area, which queues or unqueues the item, unlike a click on
     * the whole item, which opens the preview.
     */
    private void tapCheck(HomeActivity a, int position) {
        click(item(a.mRvPicture, position).findViewById(R.id.convert_line));
    }

    @Test
    public void showsFramesAndMediaByDaySendsAndMarksSent() throws Exception {
        for (int i = 0; i < 3; i++) {
            media.addImage(new File(dir, "p" + i + ".jpg"), 64, 48, now - i * DAY);
        }
        // Four items on four different days: the photos today, one day back and two days back, and
        // the video three days back.
        media.addVideo(new File(dir, "v.mp4"), 3, 64, 48, 100, now - 3 * DAY);
        // MediaStore may hold a photo without its size: queuing it measures the file.
        media.db.execSQL("UPDATE files SET width = 0 WHERE _display_name = 'p0.jpg'");
        HomeActivity a = signedInHome("ann@example.com", "1000000001", "1000000002");
        // Seven entries, four media plus a header for each of the three older days: 0 p0, 1
        // header, 2 p1, 3 header, 4 p2, 5 header, 6 the video.
        waitFor(() -> a.pictureAdapter.getData().size() == 7);
        // The newest day is the floating label, the older days head their rows.
        assertEquals(TimeFormatUtils.formatTime(now), a.mTvTime.getText().toString());
        assertEquals(TimeFormatUtils.formatTime(now - DAY), a.pictureAdapter.getData().get(1).header);
        TextView duration = item(a.mRvPicture, 6).findViewById(R.id.tv_isGIF);
        assertEquals("00:03", duration.getText().toString());

        click(item(a.mRvFrame, 0));
        click(item(a.mRvFrame, 1));
        assertEquals(2, a.selectedFrames.size());
        // Selecting two frames shows the count in front of the frames label.
        assertEquals("2 " + a.getString(R.string.frames), a.mTvNumbFramesTip.getText().toString());
        for (int pos : new int[]{0, 2, 4}) {
            tapCheck(a, pos);
        }
        // Positions 0, 2 and 4 are the three photos, so three of the twenty allowed are queued.
        assertEquals("3/20", a.mTvSelectPhotos.getText().toString());
        // The row for p0 now holds width 64 although MediaStore gave 0.
        assertEquals(64, DBManager.getInstance().getLocalMedia(a.pictureAdapter.getItem(0).t).getWidth());
        click(a.mBtnSend);
        assertTrue(a.compressDialog.isShowing());
        // Each of the three photos goes to both selected frames, so each frame's count reaches 3.
        await(() -> server.mediaCount("1000000001") == 3 && server.mediaCount("1000000002") == 3);
        await(() -> a.notifyPopWindow.isShowing());
        assertFalse(a.compressDialog.isShowing());
        assertEquals("3 sent", a.notifyPopWindow.mTvTitle.getText().toString());
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(a.getString(R.string.uploadcomplete), shadowOf(n).getContentTitle());
        // A finished send empties the queue.
        assertEquals(0, DBManager.getInstance().queryAllLocalMediaSize());
        await(() -> item(a.mRvPicture, 4).findViewById(R.id.iv_check).getVisibility() == View.VISIBLE);
        // The sent photo at position 4 now shows its mark; the video at 6, never sent, keeps it
        // invisible.
        assertEquals(View.INVISIBLE, item(a.mRvPicture, 6).findViewById(R.id.iv_check).getVisibility());
        // The popup closes on its own after a delay, which is why await moves the clock.
        await(() -> !a.notifyPopWindow.isShowing());
    }

    /** The frames the server knows: 01 and 02 as they come, 17 offline, 05 about to expire and 04 expired. */
    @Override
    protected Path frameFile() throws IOException {
        Path file = Files.createTempFile("frames", ".txt");
        file.toFile().deleteOnExit();
        // One frame per line: the id, then the offline flag or a days value where one applies.
        return Files.write(file, Arrays.asList("1000000001", "1000000002", "2024000017 offline", "1000000005 days=20", "1000000004 days=0"));
    }

    @Test
    public void showsTheCloudsFrameStatesOffersRenewalAndDeletesOnLongPress() {
        // Frames are shown in this order: 17 at position 0, 05 at 1, 04 at 2.
        HomeActivity a = signedInHome("ann@example.com", "2024000017", "1000000005", "1000000004");
        click(item(a.mRvFrame, 0));
        // A tap on the offline frame gives a toast instead of selecting it.
        assertEquals(a.getString(R.string.frame_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.mLlRenew.getVisibility());
        // Both notices share one text view, joined by a newline; names follow the base's F plus
        // last two digits.
        assertEquals(a.getString(R.string.will_expire, "F05") + "\n" + a.getString(R.string.service_has_expired, "F04"),
                a.mTvRenewTip.getText().toString());
        // The adapter writes an about-to-expire name in white: it must read on the title's background.
        TextView title = item(a.mRvFrame, 1).findViewById(R.id.title);
        int background = ((ColorDrawable) title.getBackground()).getColor();
        for (ForegroundColorSpan span : ((Spanned) title.getText()).getSpans(0, title.length(), ForegroundColorSpan.class)) {
            // 4.5 is the minimum contrast ratio WCAG sets for normal-size text; the cast assumes
            // the title's background is a plain ColorDrawable.
            assertTrue(ColorUtils.calculateContrast(span.getForegroundColor(), background) >= 4.5);
        }

        assertEquals(View.VISIBLE, item(a.mRvFrame, 2).findViewById(R.id.state).getVisibility());
        // A click on the expired frame opens the renewal dialog.
        click(item(a.mRvFrame, 2));
        FrameRenwalDialog renewal = (FrameRenwalDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.dialog_frame_renwal_content, "F04"), renewal.mTvFrameNameContent.getText().toString());
        click(renewal.mBtnOk);
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String code = browser.getData().getQueryParameter("code");
        String token = AppStorage.getStore().get("Authorization").toString().split(" ")[1];
        // The code parameter is URL-safe Base64 of the token, a dollar sign, the frame id and the
        // literal $0; the token is the Authorization value after its first space.
        assertEquals(token + "$1000000004$0", new String(Base64.decode(code, Base64.URL_SAFE)));

        // With both frames near or past their end removed, the renewal bar goes.
        for (int count = 3; count > 1; count--) {
            longPress(item(a.mRvFrame, 1));
            // The long press opens the delete dialog and leaves no frame selected.
            assertTrue(a.selectedFrames.isEmpty());
            click(a.verifyDialog.mBtnOk);
            // The lambda needs an effectively final copy of the loop counter.
            int left = count;
            await(() -> a.frameAdapter.getItemCount() == left);
        }
        assertFalse(sdk(l -> AiFrame.getInstance().getFrameList(l)).contains("1000000005"));
        assertEquals(View.GONE, a.mLlRenew.getVisibility());
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void longPress(View view) {
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
        view.dispatchTouchEvent(down);
        // One second of main-looper time runs the pending long-press callback before the finger
        // lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MotionEvent up = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(up);
        // Runs whatever the up event posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger from one grid item to another, as DragSelectTouchListener sees it. */
    private static void drag(RecyclerView rv, int from, int to) {
        View start = item(rv, from), end = item(rv, to);
        // Touches each item 10 px in from its left edge at half its height.
        float x = start.getLeft() + 10, y = start.getTop() + start.getHeight() / 2f;
        float ex = end.getLeft() + 10, ey = end.getTop() + end.getHeight() / 2f;
        // Down on the start item, a 35 px sideways step, then the end point for two moves and the
        // final up.
        float[][] moves = {{x, y}, {x + 35, y}, {ex, ey}, {ex, ey}, {ex, ey}};
        for (int i = 0; i < moves.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == moves.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times go up by 50 ms for each step.
            MotionEvent e = MotionEvent.obtain(0, i * 50, action, moves[i][0], moves[i][1], 0);
            rv.dispatchTouchEvent(e);
            // Returns the event to the platform's pool once it has been dispatched.
            e.recycle();
        }
    }

    @Test
    public void queueTakesTapsAndDragsUpToTwentyAndOffersToCutALongVideo() throws Exception {
        // A fixed start time: the 31 s video first, then photos one to twenty-one seconds older,
        // so the grid holds just the 22 items with no day headers.
        long base = 1700000000000L;
        media.addVideo(new File(dir, "long.mp4"), 31, 32, 32, 50, base);
        for (int i = 1; i <= 21; i++) {
            media.addImage(new File(dir, "p" + i + ".jpg"), 32, 32, base - i * 1000);
        }
        HomeActivity a = signedInHome("ann@example.com", "1000000001");
        waitFor(() -> a.pictureAdapter.getData().size() == 22);
        tapCheck(a, 0);
        // Tapping the 31 s video queues nothing; it offers the edit dialog instead.
        assertEquals(0, DBManager.getInstance().queryAllLocalMediaSize());
        click(a.editVideoDialog.mBtnOk);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the whole media item, with its duration in milliseconds.
        assertEquals(31000, ((LocalMedia) edit.getSerializableExtra("media")).getDuration());

        // A tap on a photo opens its preview; the one frame is selected already.
        click(item(a.mRvPicture, 1));
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The extra is read with true as its default, so false shows Home set it.
        assertFalse(preview.getBooleanExtra("selectedframe", true));

        drag(a.mRvPicture, 1, 21);
        // The drag passes positions 1 to 21, twenty-one photos, but the queue stops at 20.
        assertEquals(20, DBManager.getInstance().queryAllLocalMediaSize());
        assertEquals("20/20", a.mTvSelectPhotos.getText().toString());
        assertEquals(a.getString(R.string.message_max_number, 20), ShadowToast.getTextOfLatestToast());
        // The last photo in the drag is the one left out.
        assertFalse(DBManager.getInstance().queryLocalMedia(a.pictureAdapter.getItem(21).t));

        // A photo taken now reaches the grid through MediaStore's change notice.
        File fresh = new File(dir, "new.jpg");
        long id = media.addImage(fresh, 32, 32, now);
        app.getContentResolver().notifyChange(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null);
        // 24 entries: the 22 older items, the new photo, and a header row for the older day now
        // that today leads.
        await(() -> a.pictureAdapter.getData().size() == 24);
        // The newest photo comes first.
        assertEquals(fresh.getPath(), a.pictureAdapter.getItem(0).t.getRealPath());
    }

    @Test
    public void failedFilesOfferARetryAndAnUnfinishedSendIsOfferedAgain() throws Exception {
        File lost = new File(dir, "lost.jpg");
        media.addImage(lost, 64, 48, now);
        media.addImage(new File(dir, "kept.jpg"), 64, 48, now - 1000);
        File gone = new File(dir, "gone.jpg");
        media.addImage(gone, 64, 48, now - 2000);
        HomeActivity a = signedInHome("ann@example.com", "1000000001");
        waitFor(() -> a.pictureAdapter.getData().size() == 3);
        tapCheck(a, 0);
        // Positions 0 and 1 are lost.jpg and kept.jpg; gone.jpg waits at 2.
        tapCheck(a, 1);
        // One photo goes as the original (the preview's choice) and its file is gone by now.
        LocalMedia original = DBManager.getInstance().getLocalMedia(a.pictureAdapter.getItem(0).t);
        original.setIsOriginal(true);
        DBManager.getInstance().insertOrUpdateLocalMedia(original);
        // Deleting the original's file makes exactly one of the two uploads fail.
        assertTrue(lost.delete());
        click(a.mBtnSend);
        await(() -> a.retryUploadDialog.isShowing());
        assertEquals(1, server.mediaCount("1000000001"));
        assertEquals(a.getString(R.string.upload_done_num, 1), a.retryUploadDialog.mTvDoneNum.getText().toString());
        assertEquals(a.getString(R.string.upload_fail_num, 1), a.retryUploadDialog.mTvFailNum.getText().toString());
        // Only the photo that arrived is recorded as cloud media for the user.
        assertTrue(DBManager.getInstance().queryIsCloudMedia(a.pictureAdapter.getItem(1).t, "ann@example.com"));
        assertFalse(DBManager.getInstance().queryIsCloudMedia(a.pictureAdapter.getItem(0).t, "ann@example.com"));
        click(a.retryUploadDialog.mBtnCancel);
        // Cancelling the retry empties the queue.
        assertEquals(0, DBManager.getInstance().queryAllLocalMediaSize());

        // A send left unfinished (its photo queued, its record stored) is offered on return.
        tapCheck(a, 1);
        UploadRecord record = new UploadRecord();
        record.setLoginMail("ann@example.com");
        record.setLocalUploadTime(now);
        // A stored upload record with a queued item stands for a send that did not finish.
        DBManager.getInstance().insertOrUpdateUploadRecord(record);
        // Taking Home through stop and restart makes it look for that unfinished send.
        homeScreen.pause().stop().restart().start().resume();
        await(() -> a.retrySendDialog != null && a.retrySendDialog.isShowing());
        click(a.retrySendDialog.mBtnOk);
        // kept.jpg is sent a second time, so the frame's count goes from 1 to 2.
        await(() -> server.mediaCount("1000000001") == 2);
        await(() -> a.notifyPopWindow.isShowing());

        // A queued photo gone before it is compressed stops the send with a message.
        tapCheck(a, 2);
        // Removed after queuing, so the file is missing only when the send starts.
        assertTrue(gone.delete());
        click(a.mBtnSend);
        await(() -> !a.compressDialog.isShowing());
        assertEquals(a.getString(R.string.upload_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsOutFromTheSettings() throws Exception {
        media.addImage(new File(dir, "p.jpg"), 64, 48, now);
        HomeActivity a = signedInHome("ann@example.com", "1000000001");
        waitFor(() -> a.pictureAdapter.getData().size() == 1);
        tapCheck(a, 0);
        click(a.mBtnPerson);
        // The popup shows the user's first and last name and the login mail.
        assertEquals("Ann Lee", a.settingPopWindow.mBtnPopNickname.getText().toString());
        assertEquals("ann@example.com", a.settingPopWindow.mBtnPopEmail.getText().toString());
        click(a.settingPopWindow.mBtnPopPerson);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a.mBtnPerson);
        click(a.settingPopWindow.mBtnPopHelp);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(WebShowActivity.class.getName(), help.getComponent().getClassName());
        // The help page gets the login mail with the at sign percent-encoded.
        assertTrue(help.getStringExtra("url").contains("c1=ann%40example.com"));
        click(a.mBtnPerson);
        click(a.settingPopWindow.mBtnPopExit);
        assertEquals(a.getString(R.string.exit_confirm), a.logoutDialog.mTvTip.getText().toString());
        click(a.logoutDialog.mBtnOk);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logging out keeps the user row but empties its token, removes the stored Authorization,
        // clears the saved frame selection and empties the queue.
        assertEquals("", DBManager.getInstance().queryUser("ann@example.com").getToken());
        assertNull(AppStorage.getStore().get("Authorization"));
        assertEquals("", PrefsHelper.getInstance(app).loadSelectedFrames());
        assertEquals(0, DBManager.getInstance().queryAllLocalMediaSize());
        // The frame service has stopped polling.
        await(() -> ((FrameService) services.get(1).get()).disposables.size() == 0);
    }
}
