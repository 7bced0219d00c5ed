package com.obralia.frame;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.frame.db.DaoMaster;
import com.obralia.frame.db.DaoSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: keeps the one instance that the database and the services reach.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    /** Channel of the upload result notification. */
    public static final String CHANNEL_ID = "JointFrame_01";

    private DaoSession daoSession;

    public static MyApplication getInstance() {
        return instance;
    }

    /** The one session over the local database. */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Opening the database creates the tables on first start.
        daoSession = DaoMaster.newDevSession(this, "frame.db");
        createNotificationChannel();
        Map<String, Object> options = new HashMap<>();
        options.put("serverDomain", getString(R.string.server_domain));
        AiFrame.getInstance().initSDK(options, this);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
