/*
 * Checks where SplashActivity sends the user when the app is launched. With no session it goes to
 * login; a stored session with no frame goes to AddFrameActivity marked as coming from LOGIN, and
 * Home follows once a frame is bound. A rejected token, or the answer to its permission prompt
 * when no session is stored, leads back to login. start() builds the activity from the package's
 * own launch intent, waits until it finishes and returns the intent it started; restartApp is
 * called before each launch.
 */
package com.obralia.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.User;
import com.obralia.frame.ui.account.AccountAppTest;
import com.obralia.frame.ui.account.LoginActivity;
import com.obralia.frame.ui.frame.AddFrameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class SplashActivityTest extends AccountAppTest {

    /** Starts the launcher activity as the system would and waits until it moves on. */
    private Intent start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package's launch intent must name SplashActivity, so the manifest entry is checked
        // here as well.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The next screen is read only once the activity finishes.
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void newUserLandsOnLogin() {
        grantPermissions();
        assertEquals(LoginActivity.class.getName(), target(start()));
    }

    @Test
    public void storedSessionGoesToAddFrameThenHome() {
        grantPermissions();
        signUp("ann@example.com");
        restartApp();
        Intent next = start();
        assertEquals(AddFrameActivity.class.getName(), target(next));
        assertEquals("LOGIN", next.getStringExtra("FROM"));
        // The SDK already holds the stored user's details at this point.
        assertEquals("Ann", AiFrame.getInstance().getCurUserInfo().firstName);

        bindFrame("1000000001");
        restartApp();
        assertEquals(HomeActivity.class.getName(), target(start()));
    }

    @Test
    public void staleTokenOrDeniedPermissionGoesToLogin() {
        grantPermissions();
        signUp("ann@example.com");
        User user = DBManager.getInstance().queryUser("ann@example.com");
        // A token the test cloud never issued, so the stored session fails its check.
        user.setToken("bearer expired");
        DBManager.getInstance().insertOrUpdateUser(user);
        restartApp();
        assertEquals(LoginActivity.class.getName(), target(start()));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        // With the camera denied, the splash screen asks for permissions again, the camera among
        // them, and stays open.
        assertFalse(splash.isFinishing());
        // Signed out, the user grants all but the camera: login opens once.
        user.setToken("");
        DBManager.getInstance().insertOrUpdateUser(user);
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Builds results in the order the permissions were asked: denied for the camera,
            // granted for each other one.
            results[i] = Manifest.permission.CAMERA.equals(asked[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        splash.onRequestPermissionsResult(123, asked, results);
        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
        // The system permission request made at setup is recorded as a started intent too, and is
        // read after login.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
    }
}
