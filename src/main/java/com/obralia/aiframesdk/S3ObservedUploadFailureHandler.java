/*
 * Main-looper callback that hands the push error from S3ObservedUploadListener to the upload
 * listener as onFailure, even though some files may already be stored.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

public class S3ObservedUploadFailureHandler implements Handler.Callback
{
    public final S3ObservedUploadListener s3ObservedUploadListener;
    public final FrameSdkException error;

    public S3ObservedUploadFailureHandler(S3ObservedUploadListener s3ObservedUploadListener, FrameSdkException error)
    {
        this.s3ObservedUploadListener = s3ObservedUploadListener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        s3ObservedUploadListener.listener.onFailure(error);
        return false;
    }
}
