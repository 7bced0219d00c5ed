package unnamed;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * Connectivity monitor that watches nothing, for apps without the ACCESS_NETWORK_STATE permission.
 */
public class NullConnectivityMonitor implements ConnectivityMonitor {
    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }
}
