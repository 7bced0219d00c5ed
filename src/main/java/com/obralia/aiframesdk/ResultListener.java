package com.obralia.aiframesdk;

import com.obralia.aiframesdk.exception.FrameSdkException;

/**
 * Result of one SDK request. The type argument of a subclass decides how the response body is
 * parsed: String keeps it raw, any other class is filled by Gson.
 */
public abstract class ResultListener<T> {

    public abstract void onComplete(T result);

    public abstract void onFailure(FrameSdkException error);
}
