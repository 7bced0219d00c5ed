package com.obralia.frame;

import android.app.Application;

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
    }
}
