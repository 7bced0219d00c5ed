/*
 * Walks the frame-list screen, opened from home's settings, for an account with two frames; each
 * row shows the name, and the role with the ID. A row's menu copies the frame's mail address and
 * renames the frame on the server. It also unbinds a frame after a confirmation, which shrinks
 * both this list and home's strip. Renewal opens a browser page whose code carries the session
 * token and frame ID.
 */
package com.obralia.frame.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.frame.R;
import com.obralia.frame.ui.HomeActivity;
import com.obralia.frame.ui.HomeTestBase;

import org.junit.Test;

import unnamed.AppStorage;

public class MyFrameActivityTest extends HomeTestBase {

    /**
     * Reads one text view of a list row, found by its view ID.
     */
    private String text(MyFrameActivity my, int row, int id) {
        return ((TextView) item(my.mFrameList, row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsRenamesRemovesCopiesTheMailAndRenews() {
        HomeActivity home = signedInHome("ann@example.com", "2024000017", "2024000042");
        click(home.mBtnPerson);
        click(home.settingPopWindow.mBtnPopMyFrames);
        MyFrameActivity my = open(shadowOf(home).getNextStartedActivity());
        assertEquals(2, my.frameAdapter.getItemCount());
        assertEquals("F17", text(my, 0, R.id.tv_my_frame));
        // The status line joins the role title and the ID with a spaced bar.
        assertEquals(my.getString(R.string.title_master) + " | 2024000017", text(my, 0, R.id.status));

        click(item(my.mFrameList, 0));
        click(my.framePopWindow.mTvFrameMail);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("frame2024000017@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(my.framePopWindow.mLlFramePopName);
        assertEquals("F17", my.renameDialog.mEtName.getText().toString());
        my.renameDialog.mEtName.setText("Porch");
        click(my.renameDialog.mBtnOk);
        waitFor(() -> "Porch".equals(text(my, 0, R.id.tv_my_frame)));
        AiFrame sdk = AiFrame.getInstance();
        assertTrue(sdk(l -> sdk.getFrameList(l)).contains("\"nickname\":\"Porch\""));

        click(item(my.mFrameList, 1));
        click(my.framePopWindow.mRlFramePopRemove);
        assertEquals(my.getString(R.string.unbind_frame_note), my.verifyDialog.mTvTip.getText().toString());
        click(my.verifyDialog.mBtnOk);
        waitFor(() -> my.frameAdapter.getItemCount() == 1);
        assertFalse(sdk(l -> sdk.getFrameList(l)).contains("2024000042"));
        // Home's strip also counts the add tile, so one frame left gives two items.
        await(() -> home.frameAdapter.getItemCount() == 2);

        click(item(my.mFrameList, 0));
        click(my.framePopWindow.mFramePopRenewal);
        Intent browser = shadowOf(my).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("buy.example", browser.getData().getHost());
        // The stored Authorization value is split on its space to take the token without its
        // scheme word.
        String token = AppStorage.getStore().get("Authorization").toString().split(" ")[1];
        String code = browser.getData().getQueryParameter("code");
        // The code parameter is URL-safe Base64 of the token, the frame ID and 0, joined by dollar
        // signs.
        assertEquals(token + "$2024000017$0", new String(Base64.decode(code, Base64.URL_SAFE)));
    }
}
