package com.obralia.aiframesdk.exception;

/**
 * Errors the SDK reports on its own, with no code from the server.
 */
public enum ErrorCode {
    UNKNOWN_ERROR(-1, "Unknown error"),
    SERVER_RESPONSE_ERROR(-2, "Unreadable server response");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
