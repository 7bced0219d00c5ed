/*
 * Main-looper callback that passes a failed S3 token request's error to the upload listener of the
 * waiting S3UploadTask; no upload starts, since only a successful token response leads to one.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

public class S3TokenFailureHandler implements Handler.Callback

{
    public final S3TokenListener s3TokenListener;
    public final FrameSdkException error;

    public S3TokenFailureHandler(S3TokenListener s3TokenListener, FrameSdkException error)
    {
        this.s3TokenListener = s3TokenListener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        s3TokenListener.s3UploadTask.listener.onFailure(error);
        return false;
    }
}
