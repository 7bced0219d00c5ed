/*
 * Continues AiFrame.login with the raw token response: it parses it into LoginResp, stores it,
 * saves the Authorization value built from it, then fetches the current user through a
 * UserInfoListener. A failed token request reaches the caller on the main looper.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.LoginResp;

import unnamed.AppStorage;

public class LoginListener extends ResultListener<String> {

    public final AiFrame frame;
    public final ResultListener listener;

    public LoginListener(AiFrame frame, ResultListener listener) {
        this.frame = frame;
        this.listener = listener;
    }

    @Override
    public void onComplete(String result) {
        Gson gson = new Gson();
        LoginResp loginResp = gson.fromJson(result, LoginResp.class);
        AiFrame.setLoginResp(this.frame,loginResp);
        AppStorage.putValue("Authorization", AiFrame.getAuthToken(frame));
        // The raw JSON is kept so the caller later receives the token response, not the user,
        // converted to its listener's type.
        this.frame.getCurUserInfo(new UserInfoListener(this, gson, result));

    }

    @Override
    public void onFailure(FrameSdkException error) {
        Handler handler = new Handler(Looper.getMainLooper(), new LoginFailureHandler(this, error));
        handler.sendEmptyMessage(0);
    }
}
