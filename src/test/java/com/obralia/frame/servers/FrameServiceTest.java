package com.obralia.frame.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.frame.CloudAppTest;
import com.obralia.frame.EventType;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import unnamed.AppStorage;
import unnamed.EventMessage;
import unnamed.LoginPresenter;

/** FrameService keeps the signed-in user's frames as the server lists them. */
public class FrameServiceTest extends CloudAppTest {
    private final List<EventType> updates = new CopyOnWriteArrayList<>();

    private static void ok(Consumer<ResultListener<String>> request) {
        Got<String> got = new Got<String>() {};
        request.accept(got);
        assertNull(got.await().error);
    }

    /** Registers and logs in as the app does (user, token and mail stored), then binds the frames. */
    public static void signIn(String mail, String... frameIds) {
        AiFrame sdk = AiFrame.getInstance();
        ok(l -> sdk.regist(map("email", mail, "password", "secret1", "firstName", "Ann", "lastName", "Lee"), l));
        ok(l -> sdk.login(map("username", mail, "password", "secret1"), l));
        LoginPresenter.saveUser(RuntimeEnvironment.getApplication(), mail, sdk.getCurUserInfo(),
                String.valueOf(AppStorage.getStore().get("Authorization")));
        for (String id : frameIds) {
            ok(l -> sdk.bindFrame(map("frameId", id, "nickname", "Frame " + id), l));
        }
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        if (message.type == EventType.UPDATEFRAME) {
            updates.add(message.type);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    private static String frameIds(User user) {
        List<String> ids = Arrays.asList(DBManager.getInstance().getAllFrameID(user).split(","));
        ids.sort(null);
        return String.join(",", ids);
    }

    @Test
    public void storesTheServersFramesEveryTwentySecondsAndOnEvents() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        signIn("ann@example.com", "1000000001", "1000000003");
        User user = DBManager.getInstance().queryUser("ann@example.com");
        EventBus.getDefault().register(this);
        ServiceController<FrameService> controller = Robolectric.buildService(FrameService.class).create().startCommand(0, 1);
        waitFor(() -> !updates.isEmpty());
        assertEquals("1000000001,1000000003", frameIds(user));

        // Frames bound or removed elsewhere show after the next round, 20 s on.
        AiFrame sdk = AiFrame.getInstance();
        ok(l -> sdk.bindFrame(map("frameId", "1000000005", "nickname", "Hall"), l));
        waitFor(() -> {
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            return frameIds(user).equals("1000000001,1000000003,1000000005");
        });
        // REFRESHFRAME fetches at once.
        ok(l -> sdk.unbindFrame(1000000001L, l));
        EventBus.getDefault().post(new EventMessage(EventType.REFRESHFRAME));
        waitFor(() -> frameIds(user).equals("1000000003,1000000005"));

        // STOP (logout) ends the rounds; RESTART starts them again.
        EventBus.getDefault().post(new EventMessage(EventType.STOP));
        waitFor(() -> controller.get().disposables.size() == 0);
        ok(l -> sdk.unbindFrame(1000000003L, l));
        updates.clear();
        for (int i = 0; i < 20; i++) {
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        assertEquals(0, updates.size());
        assertEquals("1000000003,1000000005", frameIds(user));
        EventBus.getDefault().post(new EventMessage(EventType.RESTART));
        waitFor(() -> frameIds(user).equals("1000000005"));
        controller.destroy();
    }
}
