/*
 * Main-looper callback that forwards the push error from S3UploadCompleteListener to the caller's
 * upload listener as onFailure, after uploadFilesToS3Transfer has stored at least one file.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

public class S3UploadFailureHandler implements Handler.Callback
{
    public final S3UploadCompleteListener s3UploadCompleteListener;
    public final FrameSdkException error;

    public S3UploadFailureHandler(S3UploadCompleteListener s3UploadCompleteListener, FrameSdkException error)
    {
        this.s3UploadCompleteListener = s3UploadCompleteListener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        s3UploadCompleteListener.listener.onFailure(error);
        return false;
    }
}
