/*
 * Registers a default-network callback as soon as it is constructed, and turns each onAvailable
 * into onConnected on the main thread. The listener can be set after construction; release clears
 * it and unregisters the callback.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells its listener, on the main thread, each time a network connection comes up.
 */
public class ConnectionMonitor {
    public final ConnectivityManager connectivityManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ConnectionListener listener;

    public interface ConnectionListener {
        void onConnected();
    }

    public final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // onAvailable is delivered off the main thread, so it is reposted through the
            // main-looper handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the post runs, not when it is queued. A release in
                    // between therefore drops the event, as does a connection that comes up before
                    // any listener is set.
                    if (listener != null) {
                        listener.onConnected();
                    }
                }
            });
        }
    };

    public ConnectionMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerDefaultNetworkCallback(callback);
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        // The listener is cleared first, so posts still queued do nothing.
        connectivityManager.unregisterNetworkCallback(callback);
    }
}
