package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Watches MediaStore. Android reports every change as not self-made, so the flag handed on says
 * instead whether the URI names one item (it ends in an id): true for one item, false for a
 * change to the whole collection.
 */
public class MediaObserver extends ContentObserver {

    private ChangeListener changeListener;

    public MediaObserver(Handler handler) {
        super(handler);
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        ChangeListener listener = changeListener;
        if (listener == null) {
            return;
        }
        String last = uri == null ? null : uri.getLastPathSegment();
        listener.onChange(!TextUtils.isEmpty(last) && TextUtils.isDigitsOnly(last), uri);
    }

    public interface ChangeListener {
        void onChange(boolean selfChange, Uri uri);
    }
}
