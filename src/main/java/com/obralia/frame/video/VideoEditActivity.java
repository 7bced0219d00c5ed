package com.obralia.frame.video;

import android.content.Context;
import android.content.Intent;

import com.obralia.frame.BaseActivity;
import com.obralia.frame.entity.LocalMedia;

/**
 * Cuts a long video down to a part that may be sent.
 */
public class VideoEditActivity extends BaseActivity {
    public static void start(Context context, LocalMedia media) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("media", media);
        context.startActivity(intent);
    }
}
