/*
 * Carries an SDK failure together with a numeric code. The code is the server's, one taken from an
 * ErrorCode, or the code of a wrapped FrameSdkException.
 */
package com.obralia.aiframesdk.exception;

/**
 * An SDK failure with the server's error code, or one of ErrorCode's.
 */
public class FrameSdkException extends Exception {

    public final int code;

    public FrameSdkException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        // Rewrapping a FrameSdkException keeps its code; any other cause, null included, gets
        // UNKNOWN_ERROR's -1.
        this.code = cause instanceof FrameSdkException ? ((FrameSdkException) cause).code : ErrorCode.UNKNOWN_ERROR.code;
    }

    public FrameSdkException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public FrameSdkException(ErrorCode errorCode) {
        this(errorCode.code, errorCode.message, null);
    }

    public FrameSdkException(ErrorCode errorCode, Throwable cause) {
        this(errorCode.code, errorCode.message, cause);
    }

    public int getCode() {
        return code;
    }
}
