/*
 * Tests adding a frame by its ten-digit ID, both from a signed-in home's settings menu and right
 * after a first login. Too few digits are refused with a toast. An unknown frame, or one bound to
 * another account, leaves a red tip under the field. A free frame is bound, the screen finishes
 * and home's strip grows. The second test also puts a spaced ID on the clipboard. Home offers that
 * ID in a dialog, and accepting it clears the clipboard and opens the add screen prefilled.
 */
package com.obralia.frame.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.frame.R;
import com.obralia.frame.ui.HomeActivity;
import com.obralia.frame.ui.HomeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddFrameActivityTest extends HomeTestBase {

    private void submit(AddFrameActivity add, String id, String name) {
        add.mEtFrameId.setText(id);
        add.mEtName.setText(name);
        click(add.mDone);
    }

    /**
     * The test waits for the text because the tip is set only after the server answers, and the
     * red color marks it as an error.
     */
    private void assertTip(AddFrameActivity add, int text) {
        waitFor(() -> add.getString(text).equals(add.mTvFrameIdTip.getText().toString()));
        assertEquals(add.getColor(R.color.red), add.mTvFrameIdTip.getCurrentTextColor());
    }

    @Test
    public void addsAFrameFromTheSettingsShowingTheServersErrorsInline() {
        register("bob@example.com", "Bob", "Roe");
        signIn("bob@example.com", "1000000003");
        HomeActivity home = signedInHome("ann@example.com", "1000000004");
        click(home.mBtnPerson);
        click(home.settingPopWindow.mBtnPopAddFrame);
        AddFrameActivity add = open(shadowOf(home).getNextStartedActivity());
        // Done starts disabled while the form is empty.
        assertFalse(add.mDone.isEnabled());

        submit(add, "12345", "Den");
        assertEquals(add.getString(R.string.input_ten_number), ShadowToast.getTextOfLatestToast());
        submit(add, "1234567890", "Den");
        // Ten digits are shown grouped three, three, four: 1234567890 becomes 123 456 7890.
        assertEquals("123 456 7890", add.mEtFrameId.getText().toString());
        assertTip(add, R.string.error_frame_is_not_exist);
        submit(add, "1000000003", "Den");
        // 1000000003 was bound to the other account above, so the server reports it occupied.
        assertTip(add, R.string.frame_is_occupied);
        submit(add, "1000000005", "Den");
        waitFor(add::isFinishing);
        // The count includes the add tile at the end, so two frames plus the tile make three.
        await(() -> home.frameAdapter.getItemCount() == 3);
        assertTrue(sdk(l -> AiFrame.getInstance().getFrameList(l)).contains("\"nickname\":\"Den\""));
    }

    @Test
    public void addsTheFirstFrameAfterLoginThenOneFromAnIdOnTheClipboard() {
        Intent next = logInOnScreen("ann@example.com");
        assertEquals("LOGIN", next.getStringExtra("FROM"));
        AddFrameActivity first = open(next);
        submit(first, "2024000017", "Hall");
        waitFor(first::isFinishing);

        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("id", "100 000 0002"));
        HomeActivity home = startHome(shadowOf(first).getNextStartedActivity());
        await(() -> home.clipTipDialog != null && home.clipTipDialog.isShowing());
        // The dialog shows the clipboard ID with its spaces removed.
        assertEquals("1000000002", home.clipTipDialog.mTvFrameID.getText().toString());
        click(home.clipTipDialog.mBtnOk);
        // Accepting the dialog replaces the clip with empty text.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AddFrameActivity add = open(shadowOf(home).getNextStartedActivity());
        assertEquals("100 000 0002", add.mEtFrameId.getText().toString());
        add.mEtName.setText("Den");
        click(add.mDone);
        await(() -> home.frameAdapter.getItemCount() == 3);

        // The add tile at the end of the strip opens the same screen.
        click(item(home.mRvFrame, 2));
        assertEquals(AddFrameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
