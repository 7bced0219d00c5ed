/*
 * Drives the SDK's public calls against the CloudServer that CloudAppTest starts, and checks the
 * answers as JSON text. A request is sent with a listener, then waitFor pumps the main looper
 * until the listener records an answer. The upload tests also count progress and failure
 * callbacks. signUp registers and logs in before the calls that act for a user.
 */
package com.obralia.aiframesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadParam;
import com.obralia.aiframesdk.model.UploadResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import com.obralia.frame.CloudAppTest;

/** The SDK's calls against the stand-in cloud server, started in-process on a free port. */
public class AiFrameCloudTest extends CloudAppTest {
    private AiFrame sdk;

    /**
     * Either onComplete or onFailure sets done, which waitFor polls. progress and failures count
     * their calls, so a test can check how many of each arrived.
     */
    static class Upload extends UploadResultListener<UploadResult> {
        volatile boolean done;
        UploadResult result;
        FrameSdkException error;
        final AtomicInteger progress = new AtomicInteger();
        final AtomicInteger failures = new AtomicInteger();

        @Override
        public void onComplete(UploadResult r) {
            result = r;
            done = true;
        }

        @Override
        public void onProgress(UploadResult r) {
            progress.incrementAndGet();
        }

        @Override
        public void onFailure(FrameSdkException e) {
            error = e;
            failures.incrementAndGet();
            done = true;
        }
    }

    @Before
    public void setUp() {
        sdk = AiFrame.getInstance();
    }

    /** Sends a request through the SDK and waits for its answer as a String. */
    private Got<String> send(Consumer<ResultListener<String>> request) {
        // Got is abstract, so the braces make an anonymous subclass, which also records String as
        // its superclass's type argument.
        Got<String> got = new Got<String>() {};
        request.accept(got);
        return got.await();
    }

    private String ok(Consumer<ResultListener<String>> request) {
        Got<String> got = send(request);
        // The message is the error's code and text, so a failing call says why; it is built only
        // when an error exists.
        assertNull(got.error == null ? null : got.error.getCode() + " " + got.error.getMessage(), got.error);
        return got.value;
    }

    /** Registers the account and logs in with it; the SDK then holds the user. */
    private void signUp(String email, String password) {
        ok(l -> sdk.regist(map("email", email, "password", password, "firstName", "Ann", "lastName", "Lee"), l));
        // A login answer that contains access_token counts as a successful sign-in.
        assertTrue(ok(l -> sdk.login(map("username", email, "password", password), l)).contains("access_token"));
    }

    private String frames() {
        return ok(l -> sdk.getFrameList(l));
    }

    @Test
    public void anniversaryDayRoundTrips() {
        signUp("ann@example.com", "secret1");
        ok(l -> sdk.addUserAnniversaryDay(map("name", "Wedding", "date", "2010-06-12"), l));
        assertTrue(ok(l -> sdk.getUserAnniversaryDays(l)).contains("\"name\":\"Wedding\""));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aListenerWithoutItsTypeGetsTheRawAnswer() {
        ok(l -> sdk.regist(map("email", "ann@example.com", "password", "secret1", "firstName", "Ann", "lastName", "Lee"), l));
        // A raw Got has no type argument in its superclass, yet the answers are still expected to
        // arrive as Strings.
        Got login = new Got() {};
        sdk.login(map("username", "ann@example.com", "password", "secret1"), login);
        assertNull(login.await().error);
        assertTrue(((String) login.value).contains("access_token"));
        Got frames = new Got() {};
        sdk.getFrameList(frames);
        assertNull(frames.await().error);
        // The account has bound no frames, so the list is the empty JSON array.
        assertEquals("[]", frames.value);
    }

    private static UploadParam.PhotoBucket bucket(String name, String endpoint) {
        UploadParam.PhotoBucket bucket = new UploadParam.PhotoBucket();
        bucket.bucket = name;
        bucket.endpoint = endpoint;
        return bucket;
    }

    @Test
    public void anUnreachableBucketIsNeverTheFastest() {
        // "dead" comes first in the list, so choosing by position would fail. waitFor polls
        // ossBucket until the SDK has set it.
        sdk.selectFastestBucket(new ArrayList<>(Arrays.asList(bucket("dead", "http://127.0.0.1:9/"), bucket("live", server.baseUrl()))));
        waitFor(() -> sdk.ossBucket != null);
        assertEquals("live", sdk.ossBucket.bucket);
    }

    /**
     * Writes two small files to the app cache, each with the same modify time; only the second
     * carries location metadata as a JSON string.
     */
    private List<Map<String, Object>> twoFiles() throws Exception {
        List<Map<String, Object>> files = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.mp4"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), ("content of " + name).getBytes("UTF-8"));
            files.add(map("filePath", file.getPath(), "fileDesc", "", "fileModifyAt", "1700000000000"));
        }
        files.get(1).put("userMetadata", "{\"Latitude\":\"1.5\",\"Longitude\":\"2.5\"}");
        return files;
    }

    /**
     * Uploads by OSS, or by S3 when s3 is true, and returns once the listener reports completion
     * or failure.
     */
    private Upload upload(boolean s3, List<Long> frameIds) throws Exception {
        Upload upload = new Upload();
        if (s3) {
            sdk.uploadPhotos2S3(RuntimeEnvironment.getApplication(), twoFiles(), frameIds, upload);
        } else {
            sdk.uploadPhotos(RuntimeEnvironment.getApplication(), twoFiles(), frameIds, upload);
        }
        waitFor(() -> upload.done);
        return upload;
    }

    @Test
    public void uploadsByOssAndS3AndPushesToTheFrame() throws Exception {
        signUp("ann@example.com", "secret1");
        ok(l -> sdk.bindFrame(map("frameId", "1000000002", "nickname", "Den"), l));
        for (boolean s3 : new boolean[]{false, true}) {
            Upload upload = upload(s3, new ArrayList<>(Arrays.asList(1000000002L)));
            assertNull(upload.error);
            assertEquals(2, upload.result.doneFileCnt.intValue());
            assertEquals(2, upload.result.totalFileCnt.intValue());
            assertTrue(upload.result.failedList.isEmpty());
            assertEquals(2, upload.progress.get());
        }
        assertEquals(4, server.mediaCount("1000000002"));
        // Each content is 16 ASCII bytes ("content of " is 11 plus a 5-character name), so one
        // pass sends 32 bytes and the two passes send 64.
        assertTrue(frames().contains("\"outBytes\":" + 2 * ("content of a.jpg".length() + "content of b.mp4".length())));
    }

    @Test
    public void failedS3TransfersEndTheUploadWithEveryFileFailed() throws Exception {
        signUp("ann@example.com", "secret1");
        ok(l -> sdk.bindFrame(map("frameId", "1000000004", "nickname", "Den"), l));
        // startCloud sets this property again before each test, so the change lasts only for this
        // test.
        System.setProperty("aws.s3.endpoint", "http://127.0.0.1:9/");
        Upload upload = upload(true, new ArrayList<>(Arrays.asList(1000000004L)));
        assertEquals(0, upload.result.doneFileCnt.intValue());
        assertEquals(2, upload.result.failedList.size());
        assertEquals(0, server.mediaCount("1000000004"));
    }

    @Test
    public void uploadWithoutSessionFailsOnce() throws Exception {
        signUp("ann@example.com", "secret1");
        sdk.logout();
        for (boolean s3 : new boolean[]{false, true}) {
            Upload upload = upload(s3, new ArrayList<>(Arrays.asList(1000000001L)));
            // The looper keeps running for one more second, so a second onFailure would be counted
            // and break the check that failures is 1.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // After logout both the OSS and the S3 path are expected to fail with 401.
            assertEquals(401, upload.error.getCode());
            assertEquals(1, upload.failures.get());
        }
    }
}
