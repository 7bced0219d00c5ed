/*
 * Exercises the sign-up screen opened from login's register link. A filled form with the agreement
 * ticked creates the account and finishes with a success toast. Back on login, the new e-mail is
 * filled in and signs in. The local rules are checked one at a time: agreement not ticked, a
 * password of letters only, a confirmation that differs. A taken e-mail is then refused by the
 * server. The last test finds the two links in the agreement text and checks that each opens the
 * web page whose title matches the link's words.
 */
package com.obralia.frame.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.obralia.frame.R;
import com.obralia.frame.WebShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RegisterActivityTest extends AccountAppTest {

    /**
     * All five fields are set on every call, so each call fully replaces the previous attempt.
     */
    private void fill(RegisterActivity page, String email, String password, String confirm) {
        page.mEtUserName.setText(email);
        page.mEtPsw.setText(password);
        page.mEtConfirmPsw.setText(confirm);
        page.mEtFirstName.setText("Ann");
        page.mEtLastName.setText("Lee");
    }

    @Test
    public void newAccountIsCreatedAndFillsTheLoginEmail() {
        grantPermissions();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        click(login.mTvRegister);
        // Login is paused and stopped as it would be behind the register screen, so the later
        // restart exercises the path that shows the new e-mail.
        screen.pause().stop();
        Intent open = shadowOf(login).getNextStartedActivity();
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        fill(page, "ann@example.com", PASSWORD, PASSWORD);
        click(page.mCheckedState);
        // Ticking the agreement marks the register button selected.
        assertTrue(page.mTvRegister.isSelected());
        click(page.mTvRegister);
        waitFor(page::isFinishing);
        assertEquals(page.getString(R.string.Register_Success), lastToast());

        // Back on the login screen, which now signs the new account in.
        screen.restart().start().resume();
        assertEquals("ann@example.com", login.mEtUserName.getText().toString());
        login.mEtPsw.setText(PASSWORD);
        click(login.mBtnLogin);
        waitFor(login::isFinishing);
    }

    @Test
    public void formRulesAndTakenEmailAreRefused() {
        register("ann@example.com", "Ann", "Lee");
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(page, "bob@example.com", PASSWORD, PASSWORD);
        click(page.mTvRegister);
        // With the box unticked, the agreement rule fires even though every field is valid.
        assertEquals(page.getString(R.string.YouNeedReadAndAgreeToThePrivacyPolicyAndTermsOfService), lastToast());
        click(page.mCheckedState);
        // abcdefgh, eight letters only, is refused as an incorrect password, while PASSWORD passes
        // the same rule.
        fill(page, "bob@example.com", "abcdefgh", "abcdefgh");
        click(page.mTvRegister);
        assertEquals(page.getString(R.string.Incorrect_password_please_check_your_password), lastToast());
        fill(page, "bob@example.com", PASSWORD, "secret13");
        click(page.mTvRegister);
        assertEquals(page.getString(R.string.The_passwords_entered_are_inconsistent_please_check_your_password), lastToast());

        fill(page, "ann@example.com", PASSWORD, PASSWORD);
        click(page.mTvRegister);
        // The taken e-mail passes every local rule, so this refusal comes from the server and the
        // screen stays open.
        waitFor(() -> page.loadingDialog == null);
        assertEquals("This e-mail is already registered", lastToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheWebPage() {
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Spanned text = (Spanned) page.mTvAlreadyRead.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(page.mTvAlreadyRead);
            Intent web = shadowOf(page).getNextStartedActivity();
            assertEquals(WebShowActivity.class.getName(), web.getComponent().getClassName());
            String title = web.getStringExtra("title");
            // The title extra decides the expected URL: the privacy title goes with the privacy
            // URL, and any other title with the terms URL.
            assertEquals(title.equals(page.getString(R.string.PrivacyPolicyTitle))
                    ? page.getString(R.string.PrivacyPolicyUrl) : page.getString(R.string.TermsOfServiceUrl),
                    web.getStringExtra("url"));
            // The text each span covers must equal the title it sends to the web page.
            assertEquals(title, text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        }
    }
}
