// Stand-in for the in-app update library's manager: no update is ever offered.
package eu.dkaratzas.android.inapp.update;

import androidx.appcompat.app.AppCompatActivity;

public class InAppUpdateManager {

    /** Receives the update status and errors. */
    public interface InAppUpdateHandler {
        void onInAppUpdateStatus(InAppUpdateStatus status);

        void onInAppUpdateError(int code, Throwable error);
    }

    public final AppCompatActivity activity;
    public final int requestCode;
    public boolean resumeUpdates = true;
    public Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;
    public String snackbarMessage;
    public String snackbarAction;
    public InAppUpdateHandler handler;

    public InAppUpdateManager(AppCompatActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** Builds a manager for the activity; requestCode is the one an update flow would use. */
    public static InAppUpdateManager Builder(AppCompatActivity activity, int requestCode) {
        return new InAppUpdateManager(activity, requestCode);
    }

    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        this.resumeUpdates = resumeUpdates;
        return this;
    }

    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        this.mode = mode;
        return this;
    }

    public InAppUpdateManager snackBarMessage(String snackbarMessage) {
        this.snackbarMessage = snackbarMessage;
        return this;
    }

    public InAppUpdateManager snackBarAction(String snackbarAction) {
        this.snackbarAction = snackbarAction;
        return this;
    }

    public InAppUpdateManager handler(InAppUpdateHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Checks for an update: there is none here, so the handler hears that nothing was downloaded. */
    public void checkForAppUpdate() {
        if (handler != null) {
            handler.onInAppUpdateStatus(new InAppUpdateStatus(false));
        }
    }
}
