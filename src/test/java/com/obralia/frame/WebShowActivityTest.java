/*
 * Checks the web page screen. It loads the url extra, shows the title extra and finishes on back.
 * Its file chooser answers the page's callback from the image picker, the file picker or the
 * camera. choose drives the chooser dialog and collects every answer the page gives in a list, so
 * a null answer can be asserted.
 */
package com.obralia.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebShowActivityTest extends CloudAppTest {

    private WebShowActivity open() {
        Intent intent = new Intent().putExtra("url", "https://www.vendor.example/web/terms.html")
                .putExtra("title", "Terms of Service");
        return Robolectric.buildActivity(WebShowActivity.class, intent).setup().get();
    }

    /** The page asks for a file; the user picks option `which` of the chooser. */
    private List<Uri[]> choose(WebShowActivity page, int which) {
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        // Returning true means the activity has taken the callback and will answer it.
        assertTrue(shadowOf(page.mWebShow).getWebChromeClient().onShowFileChooser(page.mWebShow, callback, null));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        // Item 0 is the camera, 1 the images and 2 any file, as the assertions below show.
        chooser.getListView().performItemClick(null, which, which);
        return answers;
    }

    @Test
    public void showsTheUrlWithItsTitle() {
        WebShowActivity page = open();
        assertEquals("https://www.vendor.example/web/terms.html", shadowOf(page.mWebShow).getLastLoadedUrl());
        assertEquals("Terms of Service", page.mTitle.getText().toString());
        assertEquals(View.INVISIBLE, page.mNext.getVisibility());
        // click moves the system clock forward one second before tapping.
        click(page.mBackTo);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fileChooserAnswersFromImagesFilesAndCamera() {
        // Serves the media authority for the rest of this test.
        FakeMediaStore.install();
        WebShowActivity page = open();
        List<Uri[]> answers = choose(page, 1);
        Intent picker = shadowOf(page).getNextStartedActivity();
        // The started intent is a chooser, so the picker's type is read from the intent wrapped in
        // EXTRA_INTENT.
        assertEquals("image/*", picker.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, answers.get(0));

        answers = choose(page, 2);
        picker = shadowOf(page).getNextStartedActivity();
        assertEquals("*/*", picker.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // A cancelled pick is answered with null.
        shadowOf(page).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(0));

        // The camera opens only after the permission grant; a refusal answers the page.
        answers = choose(page, 0);
        // Every requested permission is denied and the result is passed straight to the activity's
        // result handler.
        String[] refused = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[refused.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        page.onRequestPermissionsResult(124, refused, denied);
        assertNull(answers.get(0));
        answers = choose(page, 0);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(page).getNextStartedActivity().getAction());
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The grant is recorded on the application as well as reported through the result
        // callback, so the page sees the permission either way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        page.onRequestPermissionsResult(124, asked, granted);
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data; the answer is a file URI whose path ends in the newest entry
        // of tempFileNames.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, answers.size());
        assertEquals("file", answers.get(0)[0].getScheme());
        assertTrue(answers.get(0)[0].getPath().endsWith(page.tempFileNames.getLast()));
    }
}
