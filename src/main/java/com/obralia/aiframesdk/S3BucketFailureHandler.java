/*
 * Main-looper callback that passes a failed S3 bucket-list request's error to the upload listener
 * of the S3UploadTask behind the S3BucketListener; that task stops, since the cache stayed empty.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

public class S3BucketFailureHandler implements Handler.Callback
{
    public final S3BucketListener s3BucketListener;
    public final FrameSdkException error;

    public S3BucketFailureHandler(S3BucketListener s3BucketListener, FrameSdkException error)
    {
        this.s3BucketListener = s3BucketListener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        s3BucketListener.s3UploadTask.listener.onFailure(error);
        return false;
    }
}
