package unnamed;

import android.view.View;

/**
 * Called when the user taps a view once; x and y are the tap position in the view.
 */
public interface ViewTapCallback {
    void onTap(View view, float x, float y);
}
