package com.obralia.frame.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.obralia.frame.BaseActivity;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.video.MediaSaver;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppPaths;
import unnamed.ImageInfoUtils;

/**
 * Takes a photo and hands it back to be sent: the device's camera writes it into the app's
 * folder, the photo is queued and returned in "extra_result_media". A cancelled shot returns
 * nothing.
 */
public class CameraViewActivity extends BaseActivity {
    public File photoFile;
    public Uri photoUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera was open: its shot goes to the file named before.
            photoFile = new File(savedInstanceState.getString("photoFile"));
            photoUri = savedInstanceState.getParcelable("photoUri");
            return;
        }
        new File(AppPaths.appDir).mkdirs();
        photoFile = new File(AppPaths.appDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoUri = MediaSaver.insert(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoFile, "image/jpeg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFile", photoFile.getPath());
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && photoFile.length() > 0) {
            int[] size = ImageInfoUtils.getImageSizeFromPath(photoFile.getPath());
            ArrayList<LocalMedia> result = new ArrayList<>();
            result.add(MediaSaver.queue(this, photoUri, photoFile, "image/jpeg", size[0], size[1], 0));
            setResult(RESULT_OK, new Intent().putExtra("extra_result_media", result));
        } else {
            // No photo: its empty row and file go again.
            getContentResolver().delete(photoUri, null, null);
            photoFile.delete();
        }
        finish();
    }
}
