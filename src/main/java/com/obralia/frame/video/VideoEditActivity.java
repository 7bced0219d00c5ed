/*
 * Lets the user pick where a long video's part starts, shows that part's first frame and time
 * range, then cuts it with ffmpeg. The cut runs on an io thread and comes back on the main thread,
 * where the new file is put in the MediaStore and queued through MediaSaver. startSecond is shared
 * state: showStart sets it, and partEnd and cut read it. initData must follow initViews, because
 * it uses the seek bar that initViews looks up.
 */
package com.obralia.frame.video;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obralia.frame.BaseActivity;
import com.obralia.frame.R;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.entity.LocalMedia;

import java.io.File;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppPaths;
import unnamed.FastClickGuard;
import unnamed.TimeFormatUtils;

/**
 * Cuts a long video down to a part that may be sent: the user picks where the part of at most
 * MAX_SECONDS starts, ffmpeg cuts it into the app's folder, and the part is queued.
 */
public class VideoEditActivity extends BaseActivity {
    public static final int MAX_SECONDS = 30;
    public LocalMedia media;
    public ImageView mIvFrame;
    public TextView mTvRange;
    public SeekBar mSbStart;
    public int startSecond;

    public static void start(Context context, LocalMedia media) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("media", media);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_video_edit);
        mIvFrame = findViewById(R.id.iv_frame);
        mTvRange = findViewById(R.id.tv_range);
        mSbStart = findViewById(R.id.sb_start);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            if (!FastClickGuard.isFastClick()) {
                cut();
            }
        });
    }

    @Override
    public void initData() {
        media = (LocalMedia) getIntent().getSerializableExtra("media");
        // The bar counts whole seconds of start, up to the duration minus MAX_SECONDS and never
        // below zero. For example, 95,400 ms gives 95 − 30 = 65, so the start runs from 0 to 65; a
        // 20,000 ms video gives 0, so only a start of 0 is possible.
        mSbStart.setMax((int) Math.max(0, media.getDuration() / 1000 - MAX_SECONDS));
        mSbStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showStart(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Shows the part from the start of the video before the user moves the bar.
        showStart(0);
    }

    /** Shows the part that starts at the second: its first frame and its time range. */
    public void showStart(int second) {
        startSecond = second;
        mTvRange.setText(getString(R.string.video_edit_range, TimeFormatUtils.formatDuration(second * 1000L),
                TimeFormatUtils.formatDuration(partEnd())));
        // frameOf takes microseconds, hence the second times 1,000,000.
        Glide.with(this).load(media.getRealPath()).apply(RequestOptions.frameOf(second * 1000000L)).into(mIvFrame);
    }

    public long partEnd() {
        // The end never passes the video. For example, start 10 in a 40,500 ms video gives
        // min(40500, 40000) = 40000; start 0 in a 20,000 ms video gives 20000.
        return Math.min(media.getDuration(), (startSecond + MAX_SECONDS) * 1000L);
    }

    /** Cuts the chosen part with ffmpeg (re-encoded, so it starts at the chosen second) and queues it. */
    public void cut() {
        // The same cap of 20 queued items as the preview screen. It is checked before any
        // encoding, so no file is made when the queue is full.
        if (DBManager.getInstance().queryAllLocalMediaSize() >= 20) {
            showToast(this, getString(R.string.most_media, 20));
            return;
        }
        // ffmpeg writes into this folder, so it is created first if it is missing.
        new File(AppPaths.appDir).mkdirs();
        File out = new File(AppPaths.appDir, "VID_" + System.currentTimeMillis() + ".mp4");
        // The length stored for the queued part. For example, start 10 and end 40000 give 30000
        // ms.
        long durationMs = partEnd() - startSecond * 1000L;
        // "-ss" before "-i" seeks in the input, and "-t" limits the output to MAX_SECONDS. The
        // video is re-encoded with libx264 and the audio is copied unchanged.
        String[] command = new RxFFmpegCommandList().append("-ss").append(startSecond + "")
                .append("-t").append(MAX_SECONDS + "").append("-i").append(media.getRealPath())
                .append("-c:v").append("libx264").append("-preset").append("superfast")
                .append("-c:a").append("copy").append(out.getPath()).build();
        showLoading();
        // runCommand blocks until ffmpeg ends, so it runs on the io scheduler. Its exit code comes
        // back on the main thread, where the views can be touched.
        Observable.fromCallable(() -> RxFFmpegInvoke.getInstance().runCommand(command, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    hideLoading();
                    if (code == 0) {
                        // The row is inserted first, and queue then fills in its size, dimensions
                        // and duration. The size comes from the cut file; the width and height
                        // come from the source video.
                        MediaSaver.queue(this, MediaSaver.insert(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, out, "video/mp4"),
                                out, "video/mp4", media.getWidth(), media.getHeight(), durationMs);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A failed run may leave a partial file, which is removed.
                        out.delete();
                        showToast(this, getString(R.string.video_edit_failed));
                    }
                });
    }
}
