/*
 * Runs FrameService under Robolectric against the test cloud that CloudAppTest sets up, and checks
 * that it copies the signed-in user's bound frames into DBManager. RxJava's computation scheduler
 * is swapped for a TestScheduler so the twenty-second rounds can be advanced by hand. The test
 * listens on EventBus for UPDATEFRAME to know a round has run. Frames bound or unbound through the
 * AiFrame SDK then show locally after a tick, at once after REFRESHFRAME, not during twenty ticks
 * after STOP, and again after RESTART.
 */
package com.obralia.frame.servers;

import static org.junit.Assert.assertEquals;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.frame.CloudAppTest;
import com.obralia.frame.EventType;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import unnamed.EventMessage;

/** FrameService keeps the signed-in user's frames as the server lists them. */
public class FrameServiceTest extends CloudAppTest {
    /**
     * A copy-on-write list, because it can be written on whichever thread posts the message while
     * the test thread polls it.
     */
    private final List<EventType> updates = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        // Only UPDATEFRAME is counted, so the REFRESHFRAME, STOP and RESTART posts made by the
        // test itself are ignored.
        if (message.type == EventType.UPDATEFRAME) {
            updates.add(message.type);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Undoes the scheduler hook so the next test gets real schedulers again.
        RxJavaPlugins.reset();
    }

    private static String frameIds(User user) {
        List<String> ids = Arrays.asList(DBManager.getInstance().getAllFrameID(user).split(","));
        // Sorting makes the comparison independent of stored order; all ids have ten digits, so
        // text order equals numeric order.
        ids.sort(null);
        return String.join(",", ids);
    }

    @Test
    public void storesTheServersFramesEveryTwentySecondsAndOnEvents() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The hook must be in place before the service is created so that its interval runs on the
        // test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        signUp("ann@example.com", "1000000001", "1000000003");
        User user = DBManager.getInstance().queryUser("ann@example.com");
        EventBus.getDefault().register(this);
        ServiceController<FrameService> controller = Robolectric.buildService(FrameService.class).create().startCommand(0, 1);
        // No clock advance here: the first round runs when the service starts.
        waitFor(() -> !updates.isEmpty());
        assertEquals("1000000001,1000000003", frameIds(user));

        // Frames bound or removed elsewhere show after the next round, 20 s on.
        AiFrame sdk = AiFrame.getInstance();
        sdk(l -> sdk.bindFrame(map("frameId", "1000000005", "nickname", "Hall"), l));
        waitFor(() -> {
            // The clock moves on 20 s on each poll, because the bind on the SDK may finish after
            // the first tick.
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            return frameIds(user).equals("1000000001,1000000003,1000000005");
        });
        // REFRESHFRAME fetches at once.
        sdk(l -> sdk.unbindFrame(1000000001L, l));
        EventBus.getDefault().post(new EventMessage(EventType.REFRESHFRAME));
        waitFor(() -> frameIds(user).equals("1000000003,1000000005"));

        // STOP (logout) ends the rounds; RESTART starts them again.
        EventBus.getDefault().post(new EventMessage(EventType.STOP));
        // An empty disposables set shows the polling subscription was disposed.
        waitFor(() -> controller.get().disposables.size() == 0);
        sdk(l -> sdk.unbindFrame(1000000003L, l));
        updates.clear();
        for (int i = 0; i < 20; i++) {
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            // Twenty ticks of 20 s with short sleeps give a running poll 400 s of test time and a
            // chance to run, and still nothing arrives.
            Thread.sleep(20);
        }
        assertEquals(0, updates.size());
        assertEquals("1000000003,1000000005", frameIds(user));
        EventBus.getDefault().post(new EventMessage(EventType.RESTART));
        waitFor(() -> frameIds(user).equals("1000000005"));
        controller.destroy();
    }
}
