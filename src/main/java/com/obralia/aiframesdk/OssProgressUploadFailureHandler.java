/*
 * Main-looper callback that hands the push error from OssProgressUploadListener to the upload
 * listener, so a failed push of the file records reaches the caller as onFailure even though the
 * files may already be stored.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

public class OssProgressUploadFailureHandler implements Handler.Callback
{
    public final OssProgressUploadListener ossProgressUploadListener;
    public final FrameSdkException error;

    public OssProgressUploadFailureHandler(OssProgressUploadListener ossProgressUploadListener, FrameSdkException error)
    {
        this.ossProgressUploadListener = ossProgressUploadListener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        ossProgressUploadListener.listener.onFailure(error);
        return false;
    }
}
