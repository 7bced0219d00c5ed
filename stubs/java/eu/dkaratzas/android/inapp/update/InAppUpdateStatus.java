// Stand-in for the in-app update library's update status.
package eu.dkaratzas.android.inapp.update;

public class InAppUpdateStatus {
    public final boolean downloaded;

    public InAppUpdateStatus(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /** True when an update has been downloaded and waits to be installed. */
    public boolean isDownloaded() {
        return downloaded;
    }
}
