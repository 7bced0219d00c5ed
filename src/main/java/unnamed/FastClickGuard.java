package unnamed;

import android.os.Build;
import android.os.SystemClock;

/**
 * Swallows a second click that comes within MIN_CLICK_INTERVAL of the last accepted one.
 */
public class FastClickGuard {
    public static final long MIN_CLICK_INTERVAL = 500;
    public static long lastClickTime = 0;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
