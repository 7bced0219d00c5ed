package com.obralia.frame;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.db.DBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import cloudstub.CloudServer;
import unnamed.AppStorage;
import unnamed.BucketCache;
import unnamed.FastClickGuard;
import unnamed.LoginPresenter;

/**
 * Base of the tests that run the app against the stand-in cloud server, started in-process on a
 * free port: the SDK, the local database and the click guard start fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudAppTest {
    public static final String PASSWORD = "secret12";
    protected CloudServer server;

    /** Records one answer of the SDK; await() runs the paused main looper until it came. */
    public abstract static class Got<T> extends ResultListener<T> {
        public volatile boolean done;
        public T value;
        public FrameSdkException error;

        @Override
        public void onComplete(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onFailure(FrameSdkException e) {
            error = e;
            done = true;
        }

        public Got<T> await() {
            waitFor(() -> done);
            return this;
        }
    }

    @Before
    public void startCloud() throws Exception {
        server = CloudServer.start(0, frameFile());
        System.setProperty("aws.s3.endpoint", server.baseUrl());
        AiFrame.instance = null;
        AppStorage.store.clear();
        AiFrame.getInstance().initSDK(map("serverDomain", server.baseUrl()), RuntimeEnvironment.getApplication());
        // DBManager keeps the session of the first application; each test has a new one.
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The SDK keeps the buckets it chose (with the server's port) for the life of the process.
        for (String name : new String[]{"ossBuckets", "s3Buckets"}) {
            Field buckets = BucketCache.class.getDeclaredField(name);
            buckets.setAccessible(true);
            ((Map<?, ?>) buckets.get(BucketCache.getInstance())).clear();
        }
        FastClickGuard.lastClickTime = 0;
    }

    /** The frames (devices) the server knows; a test may write its own file. */
    protected Path frameFile() throws IOException {
        return Paths.get(CloudServer.DEFAULT_FRAME_FILE);
    }

    @After
    public void stopCloud() {
        server.stop();
        AiFrame.instance = null;
    }

    /** Grants what the app asks for: the media, the camera and the microphone. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Runs one SDK call and expects it to succeed. */
    public static String sdk(Consumer<ResultListener<String>> call) {
        Got<String> got = new Got<String>() {};
        call.accept(got);
        assertNull(got.await().error);
        return got.value;
    }

    /** Makes the account on the server, with PASSWORD. */
    public static void register(String email, String first, String last) {
        sdk(l -> AiFrame.getInstance().regist(map("email", email, "password", PASSWORD, "firstName", first, "lastName", last), l));
    }

    /**
     * Logs in through the SDK and keeps the session as the login screen does, then binds the
     * frames (named "F" + their last two digits).
     */
    public static void signIn(String email, String... frameIds) {
        AiFrame sdk = AiFrame.getInstance();
        sdk(l -> sdk.login(map("username", email, "password", PASSWORD), l));
        LoginPresenter.saveUser(RuntimeEnvironment.getApplication(), email, sdk.getCurUserInfo(),
                String.valueOf(AppStorage.getStore().get("Authorization")));
        for (String id : frameIds) {
            bindFrame(id);
        }
    }

    /** A new account "Ann Lee", signed in, with the frames bound. */
    public static void signUp(String email, String... frameIds) {
        register(email, "Ann", "Lee");
        signIn(email, frameIds);
    }

    public static void bindFrame(String frameId) {
        sdk(l -> AiFrame.getInstance().bindFrame(map("frameId", frameId, "nickname", "F" + frameId.substring(8)), l));
    }

    /** Runs the paused main looper until done holds, for at most 30 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks as a user would, past the fast-click guard. */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
