/*
 * Main-looper callback that passes a failed bucket-list request's error to the upload listener of
 * the OssUploadTask behind the OssBucketListener; that task stops, since the cache stayed empty.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

public class OssBucketFailureHandler implements Handler.Callback
{
    public final OssBucketListener ossBucketListener;
    public final FrameSdkException error;

    public OssBucketFailureHandler(OssBucketListener ossBucketListener, FrameSdkException error)
    {
        this.ossBucketListener = ossBucketListener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        ossBucketListener.ossUploadTask.listener.onFailure(error);
        return false;
    }
}
