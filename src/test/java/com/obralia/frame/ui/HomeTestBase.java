package com.obralia.frame.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obralia.frame.CloudAppTest;
import com.obralia.frame.FakeMediaStore;
import com.obralia.frame.servers.FrameService;
import com.obralia.frame.servers.UploadService;
import com.obralia.frame.ui.account.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the Home and frame screen tests: a device with media permissions and an in-memory
 * MediaStore, a user signed in on the login screen, and Home bound to its running services.
 */
public abstract class HomeTestBase extends CloudAppTest {
    protected static final long DAY = 24 * 3600 * 1000L;
    protected final long now = System.currentTimeMillis();
    protected Application app;
    protected FakeMediaStore media;
    protected File dir;
    protected ActivityController<HomeActivity> homeScreen;
    protected final List<ActivityController<?>> screens = new ArrayList<>();
    protected final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        grantPermissions();
        media = FakeMediaStore.install();
        dir = new File(app.getCacheDir(), "DCIM");
        dir.mkdirs();
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        for (ServiceController<?> service : services) {
            service.destroy();
        }
    }

    /**
     * Registers the account, binds the frames (named "F" + their last two digits) and logs in on
     * the login screen; returns the screen it opens.
     */
    protected Intent logInOnScreen(String mail, String... frameIds) {
        signUp(mail, frameIds);
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        login.mEtUserName.setText(mail);
        login.mEtPsw.setText(PASSWORD);
        click(login.mBtnLogin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Starts the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            screens.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens Home as the intent asks. Robolectric only records started and bound services, so the
     * upload and frame services are run here and their binders handed to Home's connections.
     */
    @SuppressWarnings("unchecked")
    protected HomeActivity startHome(Intent intent) {
        ServiceController<UploadService> upload = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        ServiceController<FrameService> frames = Robolectric.buildService(FrameService.class).create().startCommand(0, 1);
        services.add(upload);
        services.add(frames);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UploadService.class),
                new ComponentName(app, UploadService.class), upload.get().binder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FrameService.class),
                new ComponentName(app, FrameService.class), frames.get().binder);
        HomeActivity home = open(intent);
        homeScreen = (ActivityController<HomeActivity>) screens.get(screens.size() - 1);
        return home;
    }

    /** Signs in with the frames and opens Home once it shows them. */
    protected HomeActivity signedInHome(String mail, String... frameIds) {
        HomeActivity a = startHome(logInOnScreen(mail, frameIds));
        waitFor(() -> a.frameAdapter.getItemCount() == frameIds.length + 1);
        return a;
    }

    /** The view at an adapter position, after laying the list out large enough to hold it. */
    protected static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits while the app's clock runs too, so that delayed posts come due. */
    protected static void await(BooleanSupplier done) {
        waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }
}
