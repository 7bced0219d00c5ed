/*
 * Main-looper callback that passes a failed OSS token request's error to the upload listener of
 * the waiting OssUploadTask; no upload starts, since only a successful token response leads to
 * one.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

public class OssTokenFailureHandler implements Handler.Callback

{
    public final OssTokenListener ossTokenListener;

    public final FrameSdkException error;

    public OssTokenFailureHandler(OssTokenListener ossTokenListener, FrameSdkException error)
    {
        this.ossTokenListener = ossTokenListener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        ossTokenListener.ossUploadTask.listener.onFailure(error);
        return false;
    }
}
