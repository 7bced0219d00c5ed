// Stand-in for the Play in-app update library's install state, under the name the app's code uses.
package unnamed;

public class hc {
    public final boolean downloaded;

    public hc(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /** True when an update has been downloaded and waits to be installed. */
    public boolean a() {
        return downloaded;
    }
}
