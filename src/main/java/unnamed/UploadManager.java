package unnamed;

/**
 * Stops the SDK's running requests: responses being read are dropped and reported as cancelled.
 */
public class UploadManager {

    public static void cancelAll() {
        ApiClient.getInstance().client.cancelled = true;
    }
}
