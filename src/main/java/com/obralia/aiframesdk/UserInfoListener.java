/*
 * Second step of login: stores the fetched user on the frame, then posts UserInfoSuccessHandler to
 * the main looper, which answers the caller with the original token JSON. It carries
 * LoginListener's Gson and that raw JSON for the handler; a failed user request goes to the caller
 * through UserInfoFailureHandler.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UserInfo;

public class UserInfoListener  extends ResultListener<UserInfo> {

    public final LoginListener loginListener;
    public final Gson gson;
    public final String loginJson;

    public UserInfoListener(LoginListener loginListener, Gson gson, String loginJson) {
        this.loginListener = loginListener;
        this.gson = gson;
        this.loginJson = loginJson;
    }

    @Override
    public void onComplete(UserInfo result) {
        //把userInfo保存到AiFrame
        AiFrame.setUserInfo(this.loginListener.frame,result);
        Handler handler = new Handler(Looper.getMainLooper(), new UserInfoSuccessHandler(this));

        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(FrameSdkException error) {
        Handler handler = new Handler(Looper.getMainLooper(), new UserInfoFailureHandler(this, error));
        handler.sendEmptyMessage(0);
    }
}
