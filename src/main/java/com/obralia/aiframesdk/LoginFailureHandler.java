/*
 * Main-looper callback that gives a failed login request's error to the caller's listener held in
 * LoginListener; returning false leaves the Handler to its own handling, which adds nothing here.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

public class LoginFailureHandler implements Handler.Callback
{
    public final LoginListener loginListener;
    public final FrameSdkException error;

    public LoginFailureHandler(LoginListener loginListener, FrameSdkException error)
    {
        this.loginListener = loginListener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        loginListener.listener.onFailure(error);
        return false;
    }
}
