package unnamed;

import android.util.Log;

/**
 * SDK log: debug and log lines only when initSDK set "isDebug".
 */
public class Logger {
    public static final String TAG = "AiFrame";

    public static void debug(String msg) {
        if (AppStorage.isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void log(String msg) {
        if (AppStorage.isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
