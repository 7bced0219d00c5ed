/*
 * Tests the profile screen for a user created by signUp. The name dialog checks the last name on
 * the device, then saves both names to the server and the local user row. The new name is still
 * there after a restart and a fresh sign-in. The password dialog shows the server's
 * wrong-old-password message and refuses a mismatched confirmation locally. On success it empties
 * the stored token and sends the user to login, where the new password works.
 */
package com.obralia.frame.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.frame.R;
import com.obralia.frame.db.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserInfoActivityTest extends AccountAppTest {

    /**
     * Every test starts from this shown header, so a wrong e-mail or name fails here rather than
     * in a later step.
     */
    private UserInfoActivity open() {
        signUp("ann@example.com");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("ann@example.com", page.mTvMail.getText().toString());
        assertEquals("Ann Lee", page.mTvNickname.getText().toString());
        return page;
    }

    /** Submits the password dialog (opened if needed) with the new password newpass12. */
    private void changePassword(UserInfoActivity page, String old, String confirm) {
        // The dialog can still be open after a refused attempt, so the row is clicked only when
        // the dialog is closed.
        if (!page.passwordDialog.isShowing()) {
            click(page.mRlPwd);
        }
        page.passwordDialog.mEtOldPsw.setText(old);
        page.passwordDialog.mEtNewPsw.setText("newpass12");
        page.passwordDialog.mEtConfirmPsw.setText(confirm);
        click(page.passwordDialog.mBtnOk);
    }

    @Test
    public void nameChangeIsSavedAndShown() {
        UserInfoActivity page = open();
        click(page.mRlNickname);
        assertTrue(page.nicknameDialog.isShowing());
        assertEquals("Ann", page.nicknameDialog.mEtFirstName.getText().toString());
        page.nicknameDialog.mEtFirstName.setText("Anna");
        page.nicknameDialog.mEtLastName.setText("bad name!");
        click(page.nicknameDialog.mBtnOk);
        // A last name with a space and a mark is refused before any request, and the dialog stays
        // open for another try.
        assertEquals(page.getString(R.string.lastname_err_tip), lastToast());
        page.nicknameDialog.mEtLastName.setText("Berg");
        click(page.nicknameDialog.mBtnOk);
        assertFalse(page.nicknameDialog.isShowing());
        waitFor(() -> "Anna Berg".contentEquals(page.mTvNickname.getText()));
        assertEquals("Berg", DBManager.getInstance().queryUser("ann@example.com").getLastName());
        // The restart drops the SDK session, so reading the name after signing in again shows the
        // server kept it.
        restartApp();
        signIn("ann@example.com");
        assertEquals("Anna", AiFrame.getInstance().getCurUserInfo().firstName);
    }

    @Test
    public void passwordChangeLogsOutToLogin() {
        UserInfoActivity page = open();
        changePassword(page, "wrong123", "newpass12");
        waitFor(() -> page.loadingDialog == null);
        assertEquals("The old password is wrong", lastToast());
        // A refused change starts no screen.
        assertNull(shadowOf(page).getNextStartedActivity());

        changePassword(page, PASSWORD, "newpass13");
        // The mismatch between the new and confirm fields is caught with no server call.
        assertEquals(page.getString(R.string.password_inconsistent_tip), lastToast());
        changePassword(page, PASSWORD, "newpass12");
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Success empties the stored token, and the login screen built from that Intent toasts
        // that a new login is needed.
        assertEquals("", DBManager.getInstance().queryUser("ann@example.com").getToken());

        grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(login.getString(R.string.login_again), lastToast());
        login.mEtPsw.setText("newpass12");
        click(login.mBtnLogin);
        waitFor(login::isFinishing);
    }
}
