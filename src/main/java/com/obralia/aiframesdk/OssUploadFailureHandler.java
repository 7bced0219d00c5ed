/*
 * Main-looper callback that forwards the push error from OssUploadListener to the caller's upload
 * listener as onFailure, after uploadFilesToOss has stored at least one file.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

public class OssUploadFailureHandler implements Handler.Callback
{
    public final OssUploadListener ossUploadListener;
    public final FrameSdkException error;

    public OssUploadFailureHandler(OssUploadListener ossUploadListener, FrameSdkException error)
    {
        this.ossUploadListener = ossUploadListener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        ossUploadListener.listener.onFailure(error);
        return false;
    }
}
