package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;

/**
 * Runs on the main thread after login and the user fetch both succeed. It passes the raw login
 * JSON to the caller in the type its listener declares.
 */
public class UserInfoSuccessHandler implements Handler.Callback {

    public final UserInfoListener userInfoListener;

    public UserInfoSuccessHandler(UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }
    @Override
    public boolean handleMessage(Message msg) {
        Object response;

        // 根据调用方监听器的泛型参数解析登录结果
        Class<?> responseType = null;
        try {
            // Reads the type argument of the listener's anonymous subclass. If the listener has no
            // such parameterized superclass, responseType stays null and the raw JSON is passed.
            responseType = (Class<?>)((ParameterizedType) userInfoListener.loginListener.listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } catch (Throwable e) {

        }

        if (responseType == HashMap.class) {
            response = userInfoListener.gson.fromJson(userInfoListener.loginJson, responseType);
        } else if (responseType == String.class || responseType == null) {
            response = userInfoListener.loginJson;
        } else {
            response = userInfoListener.gson.fromJson(userInfoListener.loginJson, responseType);
        }
        userInfoListener.loginListener.listener.onComplete(response);
        return false;
    }
}
