/*
 * Handles the S3 bucket list S3UploadTask requests: the JSON array is parsed into S3PhotoBucket
 * entries, the first becomes the frame's s3Bucket and is cached under the task's frame-id key, so
 * later batches for the same key skip the request. Failures reach the upload listener on the main
 * looper.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.S3UploadParam;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.BucketCache;

public class S3BucketListener extends ResultListener<String> {

    public final S3UploadTask s3UploadTask;
    public final String bucketKey;

    public S3BucketListener(S3UploadTask s3UploadTask, String bucketKey) {
        this.s3UploadTask = s3UploadTask;
        this.bucketKey = bucketKey;
    }

    @Override
    public void onComplete(String result) {
        Gson gson = new Gson();

        Type type = new TypeToken<List<S3UploadParam.S3PhotoBucket>>() {
        }.getType();
        ArrayList<S3UploadParam.S3PhotoBucket> bucketList =
                gson.fromJson(result, type);

        // Only the first listed bucket is used; the rest are ignored.
        AiFrame.setS3Bucket(this.s3UploadTask.frame,bucketList.get(0));
        BucketCache.getInstance().putS3Bucket(bucketKey, AiFrame.getS3Bucket(this.s3UploadTask.frame));
    }

    @Override
    public void onFailure(FrameSdkException error) {
        Handler handler = new Handler(Looper.getMainLooper(), new S3BucketFailureHandler(this, error));

        handler.sendEmptyMessage(0);
    }
}
