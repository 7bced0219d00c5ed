/*
 * Drives the password-reset screen, reached through the login screen's find-password link, for an
 * account registered on the server. A well-formed, known e-mail replaces the input form with a tip
 * that names the address. A malformed address is refused on the device, and an unknown one gets
 * the server's own message.
 */
package com.obralia.frame.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obralia.frame.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPasswordActivityTest extends AccountAppTest {

    @Test
    public void resetMailRequestShowsTheTip() {
        register("ann@example.com", "Ann", "Lee");
        grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.mTvFindPsw);
        // The reset screen is built from the Intent that login started, so it gets the same extras
        // a real navigation would give it.
        Intent open = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class, open).setup().get();
        assertEquals(View.GONE, page.mResetPasswordTip.getVisibility());
        page.mEtUserName.setText("ann@example.com");
        click(page.mTvOk);
        // The reset request is asynchronous and the tip appears only after the server answers, so
        // the test waits instead of asserting at once.
        waitFor(() -> page.mResetPasswordTip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.mResetPasswordInput.getVisibility());
        assertEquals("ann@example.com" + page.getString(R.string.pleaseFollowTheStepsInTheMailForTheRest),
                page.mTipContent.getText().toString());
        click(page.mTipBack);
        assertTrue(page.isFinishing());
    }

    @Test
    public void badOrUnknownEmailKeepsTheForm() {
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        page.mEtUserName.setText("nobody");
        click(page.mTvOk);
        // An address with no @ is refused before any request, so the toast is already there and no
        // wait is needed.
        assertEquals(page.getString(R.string.Incorrect_mailbox_please_check_your_emal), lastToast());
        page.mEtUserName.setText("nobody@example.com");
        click(page.mTvOk);
        // A well-formed address sends the request, and the loading dialog field returning to null
        // marks that the answer was handled.
        waitFor(() -> page.loadingDialog == null);
        assertEquals("No account with this e-mail", lastToast());
        assertEquals(View.GONE, page.mResetPasswordTip.getVisibility());
    }
}
