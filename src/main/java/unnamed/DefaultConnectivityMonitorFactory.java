/*
 * Chooses a connectivity monitor for Glide on each build call by checking the permission at that
 * moment. The decision is logged only when debug logging is enabled for the ConnectivityMonitor
 * tag.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

/**
 * Builds a real connectivity monitor when the app holds the ACCESS_NETWORK_STATE permission,
 * and a no-op monitor otherwise.
 */
public class DefaultConnectivityMonitorFactory implements ConnectivityMonitorFactory {
    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        final boolean hasPermission =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                        == PackageManager.PERMISSION_GRANTED;
        // The isLoggable check keeps the log call and the message choice off the normal path.
        if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
            Log.d(
                    "ConnectivityMonitor",
                    hasPermission
                            ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor"
                            : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor");
        }
        // With the permission, creation is delegated to Glide's own factory of the same simple
        // name, written fully qualified so it is not confused with this class.
        return hasPermission
                ? new com.bumptech.glide.manager.DefaultConnectivityMonitorFactory().build(context, listener)
                : new NullConnectivityMonitor();
    }
}
