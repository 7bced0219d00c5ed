/*
 * Builds an AlertDialog that lists three sources and passes the tapped one to the listener. The
 * file callback of a web page is kept, but the dialog itself answers it only when the dialog is
 * cancelled.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks where a web page's file comes from: the camera, the photos or the files. Cancelled, it
 * answers the page with null so the page can ask again.
 */
public class ChooserDialog {
    /**
     * The index of each entry is the "which" that onClick tests: 0 is the camera, 1 is the photos,
     * 2 is the files.
     */
    public static final String[] OPTIONS = {"Camera", "Photos", "Files"};
    public final Context context;
    public final ValueCallback<Uri[]> callback;

    public interface OnChooseListener {
        void onCameraChosen();

        void onImageChosen();

        void onFileChosen();
    }

    public ChooserDialog(Context context, ValueCallback<Uri[]> callback) {
        this.context = context;
        this.callback = callback;
    }

    public void show(final OnChooseListener listener) {
        new AlertDialog.Builder(context)
                .setItems(OPTIONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            listener.onCameraChosen();
                        } else if (which == 1) {
                            listener.onImageChosen();
                        } else {
                            // Every index other than 0 or 1 lands here.
                            listener.onFileChosen();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // This is the class's only call of the callback. After a choice, answering
                        // the page is left to the listener.
                        callback.onReceiveValue(null);
                    }
                })
                .show();
    }
}
