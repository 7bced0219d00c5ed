package com.obralia.frame;

import android.app.Application;

import com.obralia.aiframesdk.AiFrame;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: keeps the one instance that the database and the services reach.
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    public static MyApplication d() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Map<String, Object> options = new HashMap<>();
        options.put("serverDomain", getString(R.string.server_domain));
        AiFrame.getInstance().initSDK(options, this);
    }
}
