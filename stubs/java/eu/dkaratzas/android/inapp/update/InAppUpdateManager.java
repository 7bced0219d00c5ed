// Stand-in for the in-app update library's manager (the app calls its obfuscated names): no update is ever offered.
package eu.dkaratzas.android.inapp.update;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.hc;

public class InAppUpdateManager {

    /** Receives the update state (b) and errors (a). */
    public interface e {
        void b(hc installState);

        void a(int code, Throwable error);
    }

    public final AppCompatActivity activity;
    public final int requestCode;
    public boolean resumeUpdates = true;
    public Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;
    public String snackbarMessage;
    public String snackbarAction;
    public e handler;

    public InAppUpdateManager(AppCompatActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** Builds a manager for the activity; requestCode is the one an update flow would use. */
    public static InAppUpdateManager a(AppCompatActivity activity, int requestCode) {
        return new InAppUpdateManager(activity, requestCode);
    }

    public InAppUpdateManager r(boolean resumeUpdates) {
        this.resumeUpdates = resumeUpdates;
        return this;
    }

    public InAppUpdateManager n(Constants.UpdateMode mode) {
        this.mode = mode;
        return this;
    }

    public InAppUpdateManager u(String snackbarMessage) {
        this.snackbarMessage = snackbarMessage;
        return this;
    }

    public InAppUpdateManager t(String snackbarAction) {
        this.snackbarAction = snackbarAction;
        return this;
    }

    public InAppUpdateManager l(e handler) {
        this.handler = handler;
        return this;
    }

    /** Checks for an update: there is none here, so the handler hears that nothing was downloaded. */
    public void i() {
        if (handler != null) {
            handler.b(new hc(false));
        }
    }
}
