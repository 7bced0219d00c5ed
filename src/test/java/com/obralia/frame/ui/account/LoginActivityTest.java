/*
 * Covers the login screen against a registered account. A successful sign-in stores the user row
 * with a bearer token in the local database. The next screen depends on the frames: with none
 * bound it is the add-frame screen with FROM set to LOGIN, and once a frame is bound it is home.
 * The second test checks the camera permission gate, which holds login until the permission is
 * granted and the screen resumed. It then checks the local field checks that toast before any
 * request, and the server's refusal of a wrong password.
 */
package com.obralia.frame.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obralia.frame.R;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.User;
import com.obralia.frame.ui.HomeActivity;
import com.obralia.frame.ui.frame.AddFrameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LoginActivityTest extends AccountAppTest {

    /**
     * Permissions are granted before setup so the screen does not divert to the system permission
     * request.
     */
    private LoginActivity open() {
        grantPermissions();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(LoginActivity login, String email, String password) {
        login.mEtUserName.setText(email);
        login.mEtPsw.setText(password);
        click(login.mBtnLogin);
    }

    @Test
    public void newAccountLogsInAndGoesOnToAddFrame() {
        register("ann@example.com", "Ann", "Lee");
        LoginActivity login = open();
        logIn(login, "ann@example.com", PASSWORD);
        // Login finishes the screen only after the server answers, so this wait is what makes the
        // Intent and database checks below valid.
        waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AddFrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LOGIN", next.getStringExtra("FROM"));
        User user = DBManager.getInstance().queryUser("ann@example.com");
        assertEquals("Ann", user.getFirstName());
        assertTrue(user.getToken().startsWith("bearer "));
        assertEquals("V1.0", login.mTvRegisterVersion.getText().toString());

        // With a frame the next login goes home; that screen shows the last e-mail.
        bindFrame("1000000002");
        // A fresh screen is built to see what it prefills after an earlier successful login.
        LoginActivity again = open();
        assertEquals("ann@example.com", again.mEtUserName.getText().toString());
        logIn(again, "ann@example.com", PASSWORD);
        waitFor(again::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badFieldsAndWrongPasswordAreRefused() {
        register("ann@example.com", "Ann", "Lee");
        // Without the camera login waits; granted in the settings, it goes on on return.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        // With the camera denied, the first Intent the screen starts on setup is the system
        // permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(login).getNextStartedActivity().getAction());
        logIn(login, "ann@example", PASSWORD);
        assertTrue(lastToast().contains("grant the required permissions"));
        grantPermissions();
        // Pausing and resuming acts as the return from the settings, and only afterwards do the
        // field checks run.
        screen.pause().resume();
        logIn(login, "ann@example", PASSWORD);
        assertEquals(login.getString(R.string.Incorrect_mailbox_please_check_your_emal), lastToast());
        logIn(login, "ann@example.com", "");
        assertEquals(login.getString(R.string.The_password_cannot_be_empty), lastToast());
        // None of these local refusals opened the loading dialog, so it is still null.
        assertNull(login.loadingDialog);

        logIn(login, "ann@example.com", "wrong123");
        waitFor(() -> login.loadingDialog == null);
        assertEquals("Wrong e-mail or password", lastToast());
        // A refused login starts no next screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
