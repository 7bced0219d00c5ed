/*
 * Handles the bucket list OssUploadTask requests: the JSON array is parsed into PhotoBucket
 * entries, the first becomes the frame's ossBucket and is cached under the task's frame-id key, so
 * later batches for the same key skip the request. Failures reach the upload listener on the main
 * looper.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadParam;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.BucketCache;

public class OssBucketListener extends ResultListener<String> {

    public final OssUploadTask ossUploadTask;

    public final String bucketKey;

    public OssBucketListener(OssUploadTask ossUploadTask, String bucketKey) {
        this.ossUploadTask = ossUploadTask;
        this.bucketKey = bucketKey;
    }

    @Override
    public void onComplete(String result) {
        Gson gson = new Gson();

        Type type = new TypeToken<List<UploadParam.PhotoBucket>>() {
        }.getType();
        ArrayList<UploadParam.PhotoBucket> bucketList =
                gson.fromJson(result, type);

        // Only the first listed bucket is used; the rest are ignored.
        AiFrame.setOssBucket(this.ossUploadTask.frame,bucketList.get(0));
        BucketCache.getInstance().putOssBucket(bucketKey, AiFrame.getOssBucket(this.ossUploadTask.frame));
    }

    @Override
    public void onFailure(FrameSdkException error) {
        Handler handler = new Handler(Looper.getMainLooper(), new OssBucketFailureHandler(this, error));

        handler.sendEmptyMessage(0);
    }
}
