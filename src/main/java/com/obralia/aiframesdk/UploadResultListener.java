package com.obralia.aiframesdk;

import com.obralia.aiframesdk.exception.FrameSdkException;

/**
 * Result of an upload batch: progress per finished file, then one completion or failure.
 */
public abstract class UploadResultListener<T> {

    public abstract void onComplete(T result);

    public abstract void onProgress(T result);

    public abstract void onFailure(FrameSdkException error);
}
