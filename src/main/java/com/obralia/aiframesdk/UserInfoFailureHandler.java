/*
 * Main-looper callback for the login chain's user fetch: when the current-user request fails after
 * the token was stored, it gives the error to the caller's login listener, while loginResp and the
 * stored Authorization stay set.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.exception.FrameSdkException;

public class UserInfoFailureHandler implements Handler.Callback
{
    public final UserInfoListener userInfoListener;
    public final FrameSdkException error;

    public UserInfoFailureHandler(UserInfoListener userInfoListener, FrameSdkException error)
    {
        this.userInfoListener = userInfoListener;
        this.error = error;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        userInfoListener.loginListener.listener.onFailure(error);
        return false;
    }
}
